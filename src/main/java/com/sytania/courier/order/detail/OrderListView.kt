package com.sytania.courier.order.detail

import com.sytania.courier.base.MvpView
import h.a.b.g.f_2

/**
 * View contract for the order list: loading indicator, item lists, load-more and navigation to
 * details.
 */
interface OrderListView: MvpView {
    fun showError(error: String)
    fun showLoading()
    fun hideLoading()
    fun showItems(itemList: List<f_2<*>>)
    fun appendItems(itemList: List<f_2<*>>)
    fun enableLoadMore()
    fun openOrderDetails(orderId: String)
    fun showEmptyState()
}
