/*
 * Calls the presenter makes on the order list screen: loading spinner, error text, replacing or
 * appending items, paging state, empty panel and opening an order.
 */
package com.sytania.courier.order.detail

import com.sytania.courier.base.MvpView
import eu.davidea.flexibleadapter.items.IFlexible

interface OrderListView: MvpView {
    fun showError(error: String)
    fun showLoading()
    fun hideLoading()
    fun showItems(itemList: List<IFlexible<*>>)
    fun appendItems(itemList: List<IFlexible<*>>)
    fun enableLoadMore()
    fun openOrderDetails(orderId: String)
    fun showEmptyState()
}
