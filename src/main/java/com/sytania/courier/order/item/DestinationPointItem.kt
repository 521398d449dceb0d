/*
 * Renders one destination point row: a title from a string resource, an optional name, a comment,
 * a composed address line, an edit icon and a call button. Taps go back through
 * DestinationPointListener with the bound DestinationPoint, so the code that creates the item
 * decides what edit and call do. Each bind sets visibility in both branches, because a recycled
 * holder may still show views hidden or shown for an earlier item.
 */
package com.sytania.courier.order.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytania.courier.data.model.response.DestinationPoint
import com.sytania.courier.ViewIds

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

import ru.sytania.courier.R

class DestinationPointItem(
        private val pointTitleRes: Int,
        private val pointName: String?,
        val point: DestinationPoint,
        private val pointComment: String?,
        private val listener: DestinationPointListener
) : eu.davidea.flexibleadapter.items.AbstractFlexibleItem<DestinationPointItem.Holder>() {
    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: Holder, position: Int, payloads: MutableList<Any>) {
        with(holder.itemView) {
            findViewById<TextView>(ViewIds.pointTitle).text = resources.getString(pointTitleRes)
            // Null and empty names both hide the name view.
            if (pointName.isNullOrEmpty()) {
                findViewById<TextView>(ViewIds.pointName).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.pointName).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.pointName).text = pointName
            }
            // An explicit comment takes precedence over the point's own comment
            if (pointComment != null) {
                findViewById<TextView>(ViewIds.pointComment).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.pointComment).text = pointComment
            } else {
                // The point's comment is read once into a local, so the null check and the
                // assignment use the same value.
                val nonNullComment = point.comment
                if (nonNullComment != null) {
                    findViewById<TextView>(ViewIds.pointComment).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.pointComment).text = nonNullComment
                } else {
                    findViewById<TextView>(ViewIds.pointComment).visibility = View.GONE
                }
            }
            // Appends each non-empty extra after a comma with a short label. For address X,
            // entrance 2, an empty codeEntrance, floor 4 and a null flat, the text is "X, под. 2,
            // эт. 4".
            findViewById<TextView>(ViewIds.pointAddress).text = with(StringBuilder()) {
                append(point.address)
                if (!point.entrance.isNullOrEmpty()) {
                    append(", под. " + point.entrance)
                }
                if (!point.codeEntrance.isNullOrEmpty()) {
                    append(", код " + point.codeEntrance)
                }
                if (!point.floor.isNullOrEmpty()) {
                    append(", эт. " + point.floor)
                }
                if (!point.flat.isNullOrEmpty()) {
                    append(", кв./оф. " + point.flat)
                }
                toString()
            }
            // The edit listener is set on every bind, so a recycled view calls back with this
            // item's point and not an earlier one.
            findViewById<ImageView>(ViewIds.edit).setOnClickListener { listener.onPointEdit(point) }
            // With no client phone, the call button is hidden. Any earlier click listener stays
            // attached, but a GONE view receives no taps.
            if (point.clientPhone.isNullOrEmpty()) {
                findViewById<ImageView>(ViewIds.callButton).visibility = View.GONE
            } else {
                findViewById<ImageView>(ViewIds.callButton).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.callButton).setOnClickListener { listener.onPointCall(point) }
            }
        }
    }

    override fun getLayoutRes() = R.layout.item_order_info_destination_point

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
            Holder(view, adapter)

    /**
     * Compares the fields hashCode uses, and the listener.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DestinationPointItem) return false

        if (pointTitleRes != other.pointTitleRes) return false
        if (pointName != other.pointName) return false
        if (point != other.point) return false
        if (pointComment != other.pointComment) return false
        return listener == other.listener
    }

    /**
     * Combines the title, name, point and comment with the usual 31 multiplier, with nulls
     * counting as 0. The listener is left out, and equal items still hash alike because equals
     * checks a superset of these fields.
     */
    override fun hashCode(): Int {
        var result = pointTitleRes
        result = 31 * result + (pointName?.hashCode() ?: 0)
        result = 31 * result + point.hashCode()
        result = 31 * result + (pointComment?.hashCode() ?: 0)
        return result
    }

    class Holder(view: View, adapter: FlexibleAdapter<out IFlexible<*>>) : eu.davidea.viewholders.FlexibleViewHolder(view, adapter)

    /**
     * Implemented by the code that creates these items. Both callbacks receive the point of the
     * row whose icon was tapped.
     */
    interface DestinationPointListener {
        fun onPointEdit(point: DestinationPoint)
        fun onPointCall(point: DestinationPoint)
    }
}
