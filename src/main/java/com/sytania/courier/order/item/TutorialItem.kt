/*
 * Shows a tutorial title from a string resource as a FlexibleAdapter list row inflated from
 * item_order_info_tutorial. It wraps the view in TutorialViewHolder and sets the title on binding.
 * Equality and hashing rest on the resource id alone, so items with the same title id are
 * interchangeable.
 */
package com.sytania.courier.order.item

import android.view.View

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_order_info_tutorial.view.*

import ru.sytania.courier.R

class TutorialItem(
    @StringRes
    private val titleResId: Int
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<TutorialItem.TutorialViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return (other is TutorialItem) && (other.titleResId == titleResId)
    }

    override fun hashCode(): Int {
        // Returns the id itself, consistent with equals.
        return titleResId
    }

    // Binds the title to the holder's view
    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?,
        holder: TutorialViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.itemView.apply {
            // setText with an Int resolves the id as a string resource rather than showing the
            // number.
            tutorialTitle.setText(titleResId)
        }
    }

    class TutorialViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<out eu.davidea.flexibleadapter.items.IFlexible<*>>?) :
        eu.davidea.viewholders.FlexibleViewHolder(view, adapter)

    // Layout resource of the item
    override fun getLayoutRes(): Int {
        return R.layout.item_order_info_tutorial
    }

    // Creates the view holder for an inflated item view
    override fun createViewHolder(view: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible<RecyclerView.ViewHolder>>?): TutorialViewHolder {
        return TutorialViewHolder(view, adapter)
    }
}
