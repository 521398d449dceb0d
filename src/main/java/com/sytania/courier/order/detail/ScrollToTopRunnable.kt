/*
 * Scrolls the given RecyclerView smoothly to its first item when run.
 */
package com.sytania.courier.order.detail

import androidx.recyclerview.widget.RecyclerView

class ScrollToTopRunnable(private val recyclerView: RecyclerView) : Runnable {
    override fun run() {
        recyclerView.smoothScrollToPosition(0)
    }
}
