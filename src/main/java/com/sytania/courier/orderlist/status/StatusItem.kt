/*
 * A header item for the order list that shows a status title and a count. It is inflated from
 * item_order_list_status, and on each bind both text views are looked up and filled. Two items are
 * equal only when both title and count match, and hashCode combines the same two fields.
 */
package com.sytania.courier.orderlist.status

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.courier.ViewIds
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import ru.sytania.courier.R

class StatusItem(
    private val title: String,
    var count: Int
) : AbstractHeaderItem<StatusItem.StatusHolder>() {

    override fun equals(other: Any?): Boolean {
        return if (other is StatusItem) {
            (title == other.title
                    && count == other.count)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // For example, the same title with count 2 and with count 3 gives hashes that differ by 1.
        result = 31 * result + count
        return result
    }

    override fun createViewHolder(
        view: View?,
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): StatusHolder {
        return StatusHolder(view, adapter)
    }

    override fun getLayoutRes() = R.layout.item_order_list_status

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: StatusHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // Payloads are ignored, so each bind rewrites both texts.
        with(holder) {
            itemView
                .findViewById<TextView>(ViewIds.statusTitle)
                .text = title
            itemView
                .findViewById<TextView>(ViewIds.statusCount)
                .text = count.toString()
        }
    }

    class StatusHolder(
        view: View?,
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>?
    ) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter)
}
