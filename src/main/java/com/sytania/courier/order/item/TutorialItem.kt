package com.sytania.courier.order.item

import android.view.View

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_order_info_tutorial.view.*

import ru.sytania.courier.R

/**
 * List item that shows a tutorial title from a string resource.
 */
class TutorialItem(
    @StringRes
    private val titleResId: Int
) : h.a.b.g.a<TutorialItem.TutorialViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Items with the same title resource are equal, whatever else differs.
        return (other is TutorialItem) && (other.titleResId == titleResId)
    }

    override fun hashCode(): Int {
        // The resource id is already an Int, so it serves directly as the hash, consistent with
        // equals.
        return titleResId
    }

    // Binds the title to the holder's view
    override fun s(
        adapter: h.a.b.b<h.a.b.g.f_2<RecyclerView.ViewHolder>>?,
        holder: TutorialViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        holder.itemView.apply {
            tutorialTitle.setText(titleResId)
        }
    }

    class TutorialViewHolder(view: View?, adapter: h.a.b.b<out h.a.b.g.f_2<*>>?) :
        h.a.c.b(view, adapter)

    // Layout resource of the item
    override fun d(): Int {
        return R.layout.item_order_info_tutorial
    }

    // Creates the view holder for an inflated item view
    override fun l(view: View?, adapter: h.a.b.b<h.a.b.g.f_2<RecyclerView.ViewHolder>>?): TutorialViewHolder {
        return TutorialViewHolder(view, adapter)
    }
}
