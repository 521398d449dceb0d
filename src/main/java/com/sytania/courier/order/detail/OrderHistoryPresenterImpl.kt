package com.sytania.courier.order.detail

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.orderhistory.items.OrderItemMapper
import h.a.b.g.f_2
import i.a.o

class OrderHistoryPresenterImpl(
    private val repository: CourierRepository,
    private val errorHandler: ErrorHandler,
    private val itemListManager: OrderItemMapper,
    private val ioScheduler: o,
    private val computationScheduler: o,
    private val uiScheduler: o
) : OrderListPresenter {

    /**
     * Loaded rows survive detach, so a re-attached view is redrawn from them instead of reloading.
     */
    private val items = ArrayList<f_2<*>>()
    private val disposables = i.a.v.f_2()

    private var view: OrderListView? = null

    /**
     * Holds an error raised while no view was attached; the next bindView shows it once and clears
     * it.
     */
    private var pendingError: String? = null
    private var isLoading = false

    override fun attachView(view: OrderListView) {
        this.view = view
        bindView(view)

        // Only an empty list triggers a first load, so returning to the screen keeps the pages
        // already shown.
        if (items.isEmpty()) {
            requestFirstPage()
        }
    }

    private fun bindView(view: OrderListView) {
        if (isLoading) {
            view.showLoading()
        } else {
            view.hideLoading()
        }
        renderItems(view)

        pendingError?.let {
            view.showError(it)
            pendingError = null
        }
    }

    private fun renderItems(view: OrderListView) {
        if (items.isEmpty()) {
            itemListManager.clear()
            view.showEmptyState()
        } else {
            view.showItems(items)
        }
    }

    override fun detach() {
        this.view = null
        disposables.e()
    }

    override fun destroy() {
        this.view = null
    }

    override fun refresh() {
        requestFirstPage()
    }

    override fun loadPage(page: Int) {
        requestPage(page)
    }

    override fun openOrder(orderId: String) {
        view?.openOrderDetails(orderId)
    }

    private fun requestPage(page: Int) {
        if (isLoading) return

        // Page 1 and below start at offset 0; page 3 starts at (3 - 1) * 20 = 40.
        val offset = if (page <= 0) 0 else (page - 1) * 20

        // Paged loads never set isLoading, so several can run at once; results append in arrival
        // order.
        disposables.a(repository.getFinishedOrders(PAGE_SIZE, offset)
            .w(ioScheduler)
            .s(computationScheduler)
            .r { itemListManager.toItems(it.data) }
            .s(uiScheduler)
            .u(
                { onItemsLoaded(it) },
                { onLoadError(it) }
            )
        )
    }

    private fun requestFirstPage() {
        if (isLoading) return

        val offset = 0

        disposables.a(repository.getFinishedOrders(PAGE_SIZE, offset)
            .w(ioScheduler)
            .s(computationScheduler)
            .r {
                // remapOrders drops the date headers built so far, so a refresh starts day totals
                // from zero.
                itemListManager.remapOrders(it.data)
            }
            .s(uiScheduler)
            .k { showLoading() }
            .j { hideLoading() }
            .u(
                { replaceItems(it) },
                { showError(it) }
            )
        )
    }

    private fun onLoadError(throwable: Throwable) {
        showError(throwable)
        view?.enableLoadMore()
    }

    private fun onItemsLoaded(list: List<f_2<*>>) {
        items.addAll(list)
        view?.appendItems(list)
    }

    /**
     * Replaces every row, unlike onItemsLoaded, which appends to what is there.
     */
    fun replaceItems(itemList: List<f_2<*>>) {
        items.clear()
        items.addAll(itemList)
        view?.let { renderItems(it) }
    }

    fun showError(throwable: Throwable) {
        val errorMessage = errorHandler.toErrorInfo(throwable).message
        // Copied to a local so the null check and the call see the same view.
        val view = view
        if (view == null) {
            pendingError = errorMessage
        } else {
            view.showError(errorMessage)
        }
    }

    fun showLoading() {
        isLoading = true
        view?.showLoading()
    }

    fun hideLoading() {
        isLoading = false
        view?.hideLoading()
    }

    companion object {

        const val PAGE_SIZE = 20
    }
}
