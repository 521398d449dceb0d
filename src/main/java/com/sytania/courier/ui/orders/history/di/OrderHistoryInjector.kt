package com.sytania.courier.ui.orders.history.di

import com.sytania.courier.ui.orders.history.OrderHistoryController

/**
 * Lets an injector fill the presenter field of an OrderHistoryController before it is used.
 */
interface OrderHistoryInjector {
    fun inject(controller: OrderHistoryController)
}
