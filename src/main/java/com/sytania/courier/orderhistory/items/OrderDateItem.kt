/*
 * Section header for one visit day in the order list. It shows its title text and carries a
 * running total that the mapper adds order prices to. Equality and hash cover both title and
 * total, so a header whose total changed no longer equals its earlier state.
 */
package com.sytania.courier.orderhistory.items

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.courier.ViewIds
import eu.davidea.flexibleadapter.items.IFlexible
import ru.sytania.courier.R

class OrderDateItem(
    private val title: String,
    var total: Double,
): eu.davidea.flexibleadapter.items.AbstractHeaderItem<OrderDateItem.OrderDateViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return other is OrderDateItem
            && title == other.title
            && total == other.total
    }

    override fun hashCode(): Int {
        return 31 * title.hashCode() + total.hashCode()
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: OrderDateViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        // Only the title is bound; this item does not display the total.
        val dateTitle: TextView = holder.itemView.findViewById(ViewIds.dateTitle)
        dateTitle.text = title
    }

    override fun createViewHolder(
        v: View?,
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): OrderDateViewHolder {
        return OrderDateViewHolder(v, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_history_date
    }

    class OrderDateViewHolder(
        itemView: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>?
    ) : eu.davidea.viewholders.FlexibleViewHolder(itemView, adapter)
}
