/*
 * One order row in the history list, placed under a date header that is passed to the sectionable
 * base class so the adapter groups it under that day. It holds display-ready strings built by the
 * mapper and writes them into the row's views on every bind. The given resource is applied as the
 * container background.
 */
package com.sytania.courier.orderhistory.items

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytania.courier.ViewIds
import eu.davidea.flexibleadapter.items.IFlexible
import ru.sytania.courier.R

class OrderItem(
    header: eu.davidea.flexibleadapter.items.AbstractHeaderItem<*>,
    val id: String,
    private val deliveryAddress: String,
    private val orderNumber: String,
    private val placeName: String?,
    private val paymentType: String,
    private val backgroundRes: Int
) : eu.davidea.flexibleadapter.items.AbstractSectionableItem<OrderItem.OrderViewHolder, eu.davidea.flexibleadapter.items.AbstractHeaderItem<*>>(header) {

    /**
     * Compares id and every displayed field, so two rows are equal only if they share an id and
     * would draw the same; the header is not part of equality.
     */
    override fun equals(other: Any?): Boolean {
        return other is OrderItem
            && other.id == id
            && other.deliveryAddress == deliveryAddress
            && other.orderNumber == orderNumber
            && other.placeName == placeName
            && other.paymentType == paymentType
            && other.backgroundRes == backgroundRes
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + deliveryAddress.hashCode()
        result = 31 * result + orderNumber.hashCode()
        // A null place name contributes 0, which matches equals treating two null names as equal.
        result = 31 * result + (placeName?.hashCode() ?: 0)
        result = 31 * result + paymentType.hashCode()
        result = 31 * result + backgroundRes
        return result
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: OrderViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        // Views are looked up on each bind because the holder keeps no references to them.
        holder.itemView.findViewById<ConstraintLayout>(ViewIds.orderContainer).setBackgroundResource(backgroundRes)
        val addressView: TextView = holder.itemView.findViewById(ViewIds.orderAddressView)
        addressView.text = deliveryAddress

        val numberView: TextView = holder.itemView.findViewById(ViewIds.orderNumberView)
        numberView.text = orderNumber

        val placeNameView: TextView = holder.itemView.findViewById(ViewIds.orderPlaceNameView)
        // Orders without a place show the shipping label string instead.
        placeNameView.text = placeName
            ?: holder.itemView.resources.getString(R.string.order_list_order_type_shipping)

        val paymentView: TextView = holder.itemView.findViewById(ViewIds.orderPaymentType)
        paymentView.text = paymentType
    }

    override fun createViewHolder(
        v: View,
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): OrderViewHolder {
        return OrderViewHolder(v, adapter)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_history_order
    }

    class OrderViewHolder(
        itemView: View, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ) : eu.davidea.viewholders.FlexibleViewHolder(itemView, adapter)
}
