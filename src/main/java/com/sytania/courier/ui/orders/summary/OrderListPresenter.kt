/*
 * Receives the order list screen's user events: refresh, order taps, start shift, permission grant
 * and scrolling.
 */
package com.sytania.courier.ui.orders.summary

import com.sytania.courier.base.Presenter

interface OrderListPresenter : Presenter<OrderListView> {

    fun onRefresh()

    fun onOrderClicked(orderId: String)

    fun onPermissionGranted()

    fun onStartShiftClicked()

    fun onScrolledTo(position: Int)
}
