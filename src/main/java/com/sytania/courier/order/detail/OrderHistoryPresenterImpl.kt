/*
 * Loads finished orders for a history list in pages of PAGE_SIZE. It keeps the loaded items, the
 * loading flag and a pending error, so a view that attaches again can be redrawn from that state.
 * The first page goes through remapOrders, which resets date headers, and replaces the list; later
 * pages go through toItems and are appended. Fetching runs on ioScheduler, mapping runs on
 * computationScheduler, and results arrive on uiScheduler. Views come and go through attachView
 * and detach, and detach disposes any running requests.
 */
package com.sytania.courier.order.detail

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.orderhistory.items.OrderItemMapper
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.Scheduler

class OrderHistoryPresenterImpl(
    private val repository: CourierRepository,
    private val errorHandler: ErrorHandler,
    private val itemListManager: OrderItemMapper,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : OrderListPresenter {

    /**
     * Holds only the order rows built by the mapper; date headers are attached to those rows
     * rather than stored in this list.
     */
    private val items = ArrayList<IFlexible<*>>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private var view: OrderListView? = null

    private var pendingError: String? = null
    private var isLoading = false

    override fun attachView(view: OrderListView) {
        this.view = view
        bindView(view)

        // Fetches only when nothing is loaded yet, so re-attaching a view reuses the rows already
        // held.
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

        // An error that arrived while no view was attached is shown once here, then cleared.
        pendingError?.let {
            view.showError(it)
            pendingError = null
        }
    }

    private fun renderItems(view: OrderListView) {
        if (items.isEmpty()) {
            // With no rows, the mapper's date headers are dropped too, so later orders start new
            // headers with zero totals.
            itemListManager.clear()
            view.showEmptyState()
        } else {
            view.showItems(items)
        }
    }

    override fun detach() {
        this.view = null
        // Disposing cancels in-flight requests, and doFinally still runs on disposal, so isLoading
        // returns to false and the next attach can fetch again.
        disposables.clear()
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
        // isLoading is set only by the first-page request, so this blocks paging while that load
        // is running.
        if (isLoading) return

        // The next page starts after the orders loaded so far; the adapter's page number also
        // counts the date headers, so it is not used for the offset.
        val offset = items.size

        disposables.add(repository.getFinishedOrders(PAGE_SIZE, offset)
            .subscribeOn(ioScheduler)
            .observeOn(computationScheduler)
            .map { itemListManager.toItems(it.data) }
            .observeOn(uiScheduler)
            .subscribe(
                { onItemsLoaded(it) },
                { onLoadError(it) }
            )
        )
    }

    private fun requestFirstPage() {
        if (isLoading) return

        val offset = 0

        // showLoading runs on subscribe and hideLoading runs in doFinally, which covers success,
        // error and disposal alike.
        disposables.add(repository.getFinishedOrders(PAGE_SIZE, offset)
            .subscribeOn(ioScheduler)
            .observeOn(computationScheduler)
            .map {
                itemListManager.remapOrders(it.data)
            }
            .observeOn(uiScheduler)
            .doOnSubscribe { showLoading() }
            .doFinally { hideLoading() }
            .subscribe(
                { replaceItems(it) },
                { showError(it) }
            )
        )
    }

    private fun onLoadError(throwable: Throwable) {
        showError(throwable)
        view?.enableLoadMore()
    }

    private fun onItemsLoaded(list: List<IFlexible<*>>) {
        items.addAll(list)
        view?.appendItems(list)
    }

    fun replaceItems(itemList: List<IFlexible<*>>) {
        items.clear()
        items.addAll(itemList)
        view?.let { renderItems(it) }
    }

    fun showError(throwable: Throwable) {
        val errorMessage = errorHandler.toErrorInfo(throwable).message
        // The local copy lets the mutable property smart-cast to non-null.
        val view = view
        if (view == null) {
            // Without a view, only the latest message is kept, and any earlier pending one is
            // overwritten.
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
