/*
 * Screen operations the presenter drives: spinner, errors, order rendering, opening one order, the
 * start-shift dialog and the empty or start-shift states.
 */
package com.sytania.courier.ui.orders.summary

import com.sytania.courier.base.MvpView
import com.sytania.courier.data.model.response.Order

interface OrderListView : MvpView {

    fun showStartShiftDialog()

    fun clearItems()

    fun showError(error: String)

    fun showLoading()

    fun hideLoading()

    fun showOrders(orders: List<Order>)

    fun openOrder(orderId: String)

    fun setContentVisible(visible: Boolean)
}
