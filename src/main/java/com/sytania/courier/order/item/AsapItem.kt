/*
 * Shows a single title, given as a string resource id, as a FlexibleAdapter list row. The item
 * inflates item_order_info_asap, wraps it in AsapViewHolder and sets the title text on binding.
 * Equality rests on the resource id alone.
 */
package com.sytania.courier.order.item

import android.view.View

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_order_info_asap.view.*

import ru.sytania.courier.R

class AsapItem(
    @StringRes
    private val titleResId: Int
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<AsapItem.AsapViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return (other is AsapItem) && (titleResId == other.titleResId)
    }

    override fun hashCode(): Int {
        // Returns the resource id itself, which matches equals since equal items share the id.
        return titleResId
    }

    // Binds the title to the holder's view
    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?,
        holder: AsapViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.itemView.apply {
            // The Int overload of setText resolves titleResId as a string resource.
            asapTitle.setText(titleResId)
        }
    }

    class AsapViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<out eu.davidea.flexibleadapter.items.IFlexible<*>>?) :
        eu.davidea.viewholders.FlexibleViewHolder(view, adapter)

    // Layout resource of the item
    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_asap
    }

    // Creates the view holder for an inflated item view
    override fun createViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?): AsapViewHolder {
        return AsapViewHolder(view, adapter)
    }
}
