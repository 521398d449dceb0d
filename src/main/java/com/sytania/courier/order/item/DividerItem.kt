package com.sytania.courier.order.item

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import h.a.b.b
import h.a.b.g.f_2

import ru.sytania.courier.R

/**
 * Static separator row; binding has nothing to set.
 */
class DividerItem : h.a.b.g.a<DividerItem.Holder>() {
    override fun s(adapter: b<f_2<RecyclerView.d0>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
    }

    override fun d() = R.layout.item_order_info_divider

    override fun l(view: View, adapter: b<f_2<RecyclerView.d0>>): Holder =
            Holder(view, adapter)

    /**
     * All dividers compare equal to each other.
     */
    override fun equals(other: Any?) = other is DividerItem

    /**
     * Constant hash keeps all equal dividers in the same bucket.
     */
    override fun hashCode() = R.layout.item_order_list_status

    class Holder(view: View, adapter: b<*>) : h.a.c.b(view, adapter)
}
