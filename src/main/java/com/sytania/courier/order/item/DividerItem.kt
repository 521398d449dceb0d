/*
 * A separator row drawn entirely by its layout, so bindViewHolder has nothing to set.
 */
package com.sytania.courier.order.item

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import ru.sytania.courier.R

class DividerItem : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<DividerItem.Holder>() {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
    }

    override fun getLayoutRes() = R.layout.item_order_info_divider

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): Holder =
            Holder(view, adapter)

    /**
     * Any two dividers are equal. hashCode returns one constant resource id, so every DividerItem
     * hashes alike, as equals requires.
     */
    override fun equals(other: Any?) = other is DividerItem

    override fun hashCode() = R.layout.item_order_list_status

    class Holder(view: View, adapter: FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter)
}
