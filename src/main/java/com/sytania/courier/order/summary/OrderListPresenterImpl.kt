/*
 * Drives an order list screen: attaching a view refreshes it, and a refresh loads the first page
 * only when location access is granted, otherwise it hides the content. Pages are fetched from the
 * repository on the io scheduler and delivered on the ui scheduler. Each page is added to orders
 * and the whole list is redrawn. A loading flag drops new page requests while one is in flight.
 * onPermissionGranted first opens the shift, and only on success stores the grant and enables
 * location updates. Every subscription goes into one composite that detach clears.
 */
package com.sytania.courier.order.summary

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.GpsStateHolder
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.data.model.request.ShiftStatus
import com.sytania.courier.data.model.response.Order
import com.sytania.courier.data.model.response.OrderData
import com.sytania.courier.ui.orders.summary.OrderListPresenter
import com.sytania.courier.ui.orders.summary.OrderListView
import io.reactivex.Scheduler
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class OrderListPresenterImpl(
    private val repository: CourierRepository,
    private val preferences: LocationAccess,
    private val errorHandler: ErrorHandler,
    private val serviceState: GpsStateHolder,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : OrderListPresenter {

    private var view: OrderListView? = null
    /**
     * Set before a page request and cleared only in hideLoading, which runs from doFinally after
     * success, error or disposal, so scroll events are ignored until the current request ends.
     */
    private var loading = false
    /**
     * Null until the first page arrives; afterwards it holds every page loaded since the last
     * offset-0 load.
     */
    private var orders: List<Order>? = null

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun attachView(view: OrderListView) {
        this.view = view
        onRefresh()
    }

    override fun detach() {
        this.view = null
        // clear disposes the running requests but leaves the composite usable, so a later
        // attachView can subscribe again.
        disposables.clear()
    }

    override fun destroy() {
        view = null
        release()
    }

    override fun onRefresh() {
        // Without the grant no request is made at all.
        if (preferences.isGranted()) {
            loadOrders(0)
        } else {
            view?.setContentVisible(false)
        }
    }

    override fun onOrderClicked(orderId: String) {
        view?.openOrder(orderId)
    }

    override fun onPermissionGranted() {
        val disposable = repository.changeShiftStatus(ShiftStatus.SHIFT_OPEN)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doOnSubscribe(Consumer { view?.showLoading() })
            .doFinally(Action {
                view?.hideLoading()
                // doFinally runs after the success or error callback, so visibility follows the
                // grant flag as it stands then, which is true after a successful shift open.
                view?.setContentVisible(preferences.isGranted())
            })
            .subscribe(
                Action {
                    // The grant is stored only after the shift-open request completes, so a failed
                    // request leaves it as it was and only the error is shown.
                    preferences.setGranted(true)

                    with(serviceState) {
                        enableLocationUpdates()
                        setGpsState(GpsStateHolder.GpsStates.STATE_ENABLED)
                        onRefresh()
                    }
                },
                Consumer {
                    view?.showError(errorHandler.toErrorInfo(it).message)
                }
            )

        disposables.add(disposable)
    }

    override fun onStartShiftClicked() {
        view?.showStartShiftDialog()
    }

    override fun onScrolledTo(position: Int) {
        loadOrders(position)
    }

    private fun loadOrders(page: Int) {
        if (loading) {
            return
        }

        loading = true
        view?.showLoading()

        // Page 0 or 1 gives offset 0, and page 3 gives (3 - 1) * 20 = 40.
        val offset = if (page <= 0) {
            0
        } else {
            (page - 1) * 20
        }

        val disposable =
            repository
                .orderList(offset)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .doFinally(Action { hideLoading() })
                .doOnSubscribe(Consumer { if (offset == 0) view?.clearItems() })
                .subscribe(
                    Consumer { handleOrders(it, offset) },
                    Consumer { showError(it) }
                )

        disposables.add(disposable)
    }

    private fun showError(e: Throwable) {
        val info = errorHandler.toErrorInfo(e)
        view?.showError(info.message)
    }

    private fun handleOrders(it: OrderData, offset: Int) {
        // A later page is added to the orders loaded before it.
        orders = if (offset == 0) it.data else orders.orEmpty() + it.data
        // Results that arrive after detach are still stored in orders but not shown.
        view?.also {
            showOrders(it)
        }
    }

    private fun hideLoading() {
        loading = false
        view?.hideLoading()
    }

    private fun showOrders(view: OrderListView) {
        // Every non-empty result clears the view and redraws the whole accumulated list, not just
        // the new page; an empty list shows or hides the content according to the grant.
        if (!orders.isNullOrEmpty()) {
            orders?.also {
                view.clearItems()
                view.showOrders(it)
            }
        } else {
            view.setContentVisible(preferences.isGranted())
        }
    }

    private fun release() {

    }

}
