package com.sytania.courier.order.item

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import h.a.b.b
import h.a.b.g.f_2

import ru.sytania.courier.R
import com.sytania.courier.ViewIds

/**
 * Two-line title/value row used inside the nested dish lists.
 */
class DishInfoItem(
        private val title: String,
        private val value: String
) : h.a.b.g.b<DishInfoItem.Holder>() {
    override fun s(adapter: b<f_2<RecyclerView.d0>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            findViewById<TextView>(ViewIds.infoTitle).text = title
            findViewById<TextView>(ViewIds.infoValue).text = value
        }
    }

    override fun d() = R.layout.item_order_info_dish_info

    override fun l(view: View, adapter: b<f_2<RecyclerView.d0>>) =
            Holder(view, adapter)

    /**
     * Equality covers both strings, matching hashCode, so identical rows compare equal.
     */
    override fun equals(other: Any?) = (other is DishInfoItem
            && title == other.title
            && value == other.value)

    override fun hashCode() = title.hashCode() * 31 + value.hashCode()

    class Holder(view: View, adapter: b<*>) : h.a.c.b(view, adapter)
}
