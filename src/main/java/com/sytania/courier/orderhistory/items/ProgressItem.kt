package com.sytania.courier.orderhistory.items

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytania.courier.ViewIds
import h.a.b.g.f_2
import ru.sytania.courier.R

class ProgressItem(
    private val retryClickListener: RetryListener
): h.a.b.g.a<ProgressItem.ProgressViewHolder>() {

    companion object ProgressItemDefaults
    // When set, the retry button replaces the progress bar
    var loading = false

    /**
     * All ProgressItem instances are equal, so a list holds at most one loading row by equality.
     */
    override fun equals(other: Any?): Boolean {
        return other is ProgressItem
    }

    /**
     * A fixed hash keeps every instance consistent with equals, which ignores all fields.
     */
    override fun hashCode(): Int {
        return R.layout.item_order_list_progress
    }

    override fun s(
        adapter: h.a.b.b<f_2<RecyclerView.ViewHolder>>?,
        holder: ProgressViewHolder,
        position: Int,
        payloads: List<Any>?
    ) {
        // Both views are set on every bind because a recycled holder may carry the other state.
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

    override fun l(
        v: View?,
        adapter: h.a.b.b<f_2<RecyclerView.ViewHolder>>?
    ): ProgressViewHolder {
        return ProgressViewHolder(v, adapter, retryClickListener)
    }

    override fun d(): Int {
        return R.layout.item_order_list_progress
    }

    class ProgressViewHolder(
        itemView: View?, adapter: h.a.b.b<*>?, retryClickListener: RetryListener
    ) : h.a.c.b(itemView, adapter) {
        /**
         * The listener is set once when the holder is made, not on each bind.
         */
        init {
            itemView?.findViewById<TextView>(ViewIds.loadRetry)?.setOnClickListener {
                retryClickListener.onRetry()
            }
        }
    }

    interface RetryListener {
        fun onRetry()
    }
}
