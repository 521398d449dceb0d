package com.sytania.courier.order.summary

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.GpsStateHolder
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.data.model.request.ShiftStatus
import com.sytania.courier.data.model.response.Order
import com.sytania.courier.data.model.response.OrderData
import i.a.o
import i.a.w.a
import i.a.w.d

class OrderListPresenter2(
    private val repository: CourierRepository,
    private val preferences: LocationAccess,
    private val errorHandler: ErrorHandler,
    private val serviceState: GpsStateHolder,
    private val ioScheduler: o,
    private val uiScheduler: o
) : OrderListPresenter {

    /**
     * Null between detach and the next attachView, so every view call is null-safe.
     */
    private var view: OrderListView? = null
    private var loading = false
    private var orders: List<Order>? = null

    private val disposables = i.a.v.f_2()

    override fun attachView(view: OrderListView) {
        this.view = view
        onRefresh()
    }

    override fun detach() {
        this.view = null
        disposables.e()
    }

    override fun destroy() {
        view = null
        release()
    }

    override fun onRefresh() {
        // Without the permission flag, no request is made and the content is simply hidden.
        if (preferences.isGranted) {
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
            .p(ioScheduler)
            .j(uiScheduler)
            .i(d { view?.showLoading() })
            .e(a {
                view?.hideLoading()
                // This reads isGranted at completion time. On success it is already true.
                view?.setContentVisible(preferences.isGranted)
            })
            .n(
                a {
                    // The flag is set only after the shift opens, so a failed request keeps the
                    // list hidden on refresh.
                    preferences.isGranted = true

                    with(serviceState) {
                        enableLocationUpdates()
                        updateState(GpsStateHolder.GpsState.STATE_ENABLED)
                        onRefresh()
                    }
                },
                d {
                    view?.showError(errorHandler.toErrorInfo(it).message)
                }
            )

        disposables.a(disposable)
    }

    override fun onStartShiftClicked() {
        view?.showStartShiftDialog()
    }

    override fun onScrolledTo(position: Int) {
        loadOrders(position)
    }

    private fun loadOrders(page: Int) {
        // Blocks overlapping requests until hideLoading clears the flag. Scroll events can arrive
        // while a page is still loading.
        if (loading) {
            return
        }

        loading = true
        view?.showLoading()

        // Pages 0 and 1 both map to offset 0; after that, offsets step by 20 per page, so page 3
        // gives 40.
        val offset = if (page <= 0) {
            0
        } else {
            (page - 1) * 20
        }

        val disposable =
            repository
                .orderList(offset)
                .w(ioScheduler)
                .s(uiScheduler)
                .j(a { hideLoading() })
                .k(d { view?.clearItems() })
                .u(
                    d { handleOrders(it) },
                    d { showError(it) }
                )

        disposables.a(disposable)
    }

    private fun showError(e: Throwable) {
        val info = errorHandler.toErrorInfo(e)
        view?.showError(info.message)
    }

    private fun handleOrders(it: OrderData) {
        orders = it.data
        // When the view is detached, the orders are still stored and only rendering is skipped.
        view?.also {
            showOrders(it)
        }
    }

    private fun hideLoading() {
        // This is the only place the loading guard is reset, so every request path must reach it.
        loading = false
        view?.hideLoading()
    }

    private fun showOrders(view: OrderListView) {
        // An empty or null list hides or shows the content based on permission instead of showing
        // an empty list.
        if (!orders.isNullOrEmpty()) {
            orders?.also {
                view.showOrders(it)
            }
        } else {
            view.setContentVisible(preferences.isGranted)
        }
    }

    private fun release() {

    }

}
