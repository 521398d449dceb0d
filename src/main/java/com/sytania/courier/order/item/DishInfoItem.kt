/*
 * A two-text row showing a title and a value. The dish items' nested lists use it for addon groups
 * and comments. It binds both strings directly and compares items by both strings.
 */
package com.sytania.courier.order.item

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import ru.sytania.courier.R
import com.sytania.courier.ViewIds

/**
 * Extends AbstractHeaderItem, so the adapter can treat these rows as headers.
 */
class DishInfoItem(
        private val title: String,
        private val value: String
) : eu.davidea.flexibleadapter.items.AbstractHeaderItem<DishInfoItem.Holder>() {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            findViewById<TextView>(ViewIds.infoTitle).text = title
            findViewById<TextView>(ViewIds.infoValue).text = value
        }
    }

    override fun getLayoutRes() = R.layout.item_order_info_dish_info

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
            Holder(view, adapter)

    override fun equals(other: Any?) = (other is DishInfoItem
            && title == other.title
            && value == other.value)

    /**
     * Mixes both fields with a 31 multiplier, matching the two fields equals compares.
     */
    override fun hashCode() = title.hashCode() * 31 + value.hashCode()

    class Holder(view: View, adapter: FlexibleAdapter<*>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter)
}
