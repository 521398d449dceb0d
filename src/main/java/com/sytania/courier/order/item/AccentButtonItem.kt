/*
 * Describes one list row that shows button-styled text. Its label comes from a string resource,
 * and its enabled state is applied to the whole row view. The adapter inflates the layout, builds
 * a Holder through createViewHolder, and then calls bindViewHolder to fill it.
 */
package com.sytania.courier.order.item

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import ru.sytania.courier.R
import com.sytania.courier.ViewIds

class AccentButtonItem(
        private val textRes: Int,
        private var enabled: Boolean = true
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<AccentButtonItem.Holder>() {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            findViewById<TextView>(ViewIds.text).setText(textRes)
            // Sets enabled on the root row view, not on the TextView, so the whole row takes the
            // enabled or disabled state.
            isEnabled = enabled
        }
    }

    override fun getLayoutRes() = R.layout.item_order_info_accent_button

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
            Holder(view, adapter)

    /**
     * Equality and hashCode use only textRes. Two buttons with the same label but different
     * enabled values therefore count as the same item.
     */
    override fun equals(other: Any?) = other is AccentButtonItem
            && other.textRes == textRes

    override fun hashCode() = textRes

    class Holder(view: View, adapter: FlexibleAdapter<out IFlexible<*>>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter)
}
