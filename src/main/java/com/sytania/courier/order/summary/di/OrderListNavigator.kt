/*
 * Declares one callback, onOrderChosen, which receives the order list controller.
 */
package com.sytania.courier.order.summary.di

import com.sytania.courier.ui.orders.summary.OrderListController

interface OrderListNavigator {
    fun onOrderChosen(controller: OrderListController)
}
