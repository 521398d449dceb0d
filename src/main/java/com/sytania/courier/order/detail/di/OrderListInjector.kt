package com.sytania.courier.order.detail.di

import com.sytania.courier.order.detail.OrderListController

/**
 * Lets an injector fill the presenter field of an OrderListController before it is used.
 */
interface OrderListInjector {
    /**
     * The controller must already exist; injection does not create or attach it.
     */
    fun inject(controller: OrderListController)
}
