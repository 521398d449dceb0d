/*
 * Actions the order list screen sends to its presenter: reload, fetch a page, open an order.
 */
package com.sytania.courier.order.detail

import com.sytania.courier.base.Presenter

interface OrderListPresenter : Presenter<OrderListView> {

    fun refresh()
    fun loadPage(page: Int)
    fun openOrder(orderId: String)

}
