/*
 * A FlexibleAdapter row for one order placed under a section header. It holds the order's display
 * strings, a background drawable and a status colour, builds its holder from item_order_list_order
 * and writes the strings and background into that view on each bind. equals and hashCode compare
 * the row's data so the adapter can match rows with the same content.
 */
package com.sytania.courier.orders.list.item

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytania.courier.ViewIds
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.viewholders.FlexibleViewHolder
import ru.sytania.courier.R

class OrderListItem(
    header: IHeader<*>,
    private val orderId: String,
    private val deliveryAddress: String,
    private val orderNumber: String,
    private val placeName: String,
    private val visitTime: String,
    @DrawableRes private val backgroundRes: Int,
    @ColorRes private val statusColor: Int = R.color.colorPrimaryBlue
) : AbstractSectionableItem<OrderListItem.OrderViewHolder, IHeader<*>>(header) {

    // placeName takes no part in equality
    override fun equals(other: Any?): Boolean {
        // The header is not compared either; two items are equal when all six remaining fields
        // match.
        return if(other is OrderListItem) {
            return orderId == other.orderId
                    && deliveryAddress == other.deliveryAddress
                    && orderNumber == other.orderNumber
                    && visitTime == other.visitTime
                    && backgroundRes == other.backgroundRes
                    && statusColor == other.statusColor
        } else {
            false
        }
    }

    /**
     * Folds the same six fields as equals with multiplier 31, so equal items hash equally; Int
     * overflow just wraps. For field hashes a to f the result is
     * ((((a*31+b)*31+c)*31+d)*31+e)*31+f.
     */
    override fun hashCode(): Int {
        return ((((orderId.hashCode() * 31 + deliveryAddress.hashCode()) * 31 + orderNumber.hashCode()) * 31 +
                visitTime.hashCode()) * 31 + backgroundRes) * 31 + statusColor
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: OrderViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // Each view is found by id on every bind, and payloads are ignored, so a partial update
        // redoes the full bind. statusColor is compared in equals but not written to the view.
        holder.itemView.apply {
            // bind background
            findViewById<ConstraintLayout>(ViewIds.orderItemLayout)
                .setBackgroundResource(backgroundRes)

            // bind order address
            findViewById<TextView>(ViewIds.orderAddressView).text = deliveryAddress

            // bind order number
            findViewById<TextView>(ViewIds.orderNumberView).text = orderNumber

            // bind place name
            findViewById<TextView>(ViewIds.orderPlaceNameView).text = placeName

            // bind visit time
            findViewById<TextView>(ViewIds.orderTimeView).text = visitTime
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_list_order
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): OrderViewHolder {
        return OrderViewHolder(view, adapter)
    }

    /**
     * Only the id is exposed; the other fields are used just for binding and equality.
     */
    fun getOrderId() = orderId

    /**
     * Adds nothing to FlexibleViewHolder; the views are looked up in bindViewHolder.
     */
    class OrderViewHolder(
        view: View?,
        adapter: FlexibleAdapter<*>?
    ) : FlexibleViewHolder(view, adapter)

}
