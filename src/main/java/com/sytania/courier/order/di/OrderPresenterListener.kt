/*
 * Receives an OrderInfoController through setPresenter.
 */
package com.sytania.courier.order.di

import com.sytania.courier.order.OrderInfoController

interface OrderPresenterListener {
    fun setPresenter(presenter: OrderInfoController)
}
