/*
 * Footer row for the paged list that shows either a progress bar or a retry text, and a tap on
 * retry calls the RetryListener given to the item. The view holder wires that click once when it
 * is created, and each bind sets visibility from the loading flag. Every ProgressItem compares
 * equal and shares one hash, so the adapter treats any two as the same footer.
 */
package com.sytania.courier.orderhistory.items

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.courier.ViewIds
import eu.davidea.flexibleadapter.items.IFlexible
import ru.sytania.courier.R

class ProgressItem(
    private val retryClickListener: RetryListener
): eu.davidea.flexibleadapter.items.AbstractFlexibleItem<ProgressItem.ProgressViewHolder>() {

    companion object ProgressItemDefaults {
        /** Payload for redrawing only the footer's loading or retry state. */
        const val PAYLOAD = "ProgressItem.PAYLOAD"
        /**
         * An alias with the same string value as PAYLOAD.
         */
        const val UPDATE_PAYLOAD = PAYLOAD
    }
    // When set, the retry button replaces the progress bar
    var loading = false

    override fun equals(other: Any?): Boolean {
        return other is ProgressItem
    }

    override fun hashCode(): Int {
        // A constant hash, consistent with equals treating all ProgressItems as equal.
        return R.layout.item_order_list_progress
    }

    override fun bindViewHolder(
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: ProgressViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        // Both branches set both views because holders are reused, and a recycled holder may still
        // carry the other state.
        if (loading) {
            val loadProgress: ProgressBar = holder.itemView.findViewById(ViewIds.loadProgress)
            loadProgress.visibility = View.GONE
            val loadRetry: TextView = holder.itemView.findViewById(ViewIds.loadRetry)
            loadRetry.visibility = View.VISIBLE
        } else {
            val loadProgress: ProgressBar = holder.itemView.findViewById(ViewIds.loadProgress)
            loadProgress.visibility = View.VISIBLE
            val loadRetry: TextView = holder.itemView.findViewById(ViewIds.loadRetry)
            loadRetry.visibility = View.GONE
        }
    }

    override fun createViewHolder(
        v: View?,
        adapter: eu.davidea.flexibleadapter.FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): ProgressViewHolder {
        return ProgressViewHolder(v, adapter, retryClickListener)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_order_list_progress
    }

    class ProgressViewHolder(
        itemView: View?, adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>?, retryClickListener: RetryListener
    ) : eu.davidea.viewholders.FlexibleViewHolder(itemView, adapter) {
        init {
            // The listener is attached once per holder; the ?. calls skip it if the view or the
            // retry text is absent.
            itemView?.findViewById<TextView>(ViewIds.loadRetry)?.setOnClickListener {
                retryClickListener.onRetry()
            }
        }
    }

    interface RetryListener {
        fun onRetry()
    }
}
