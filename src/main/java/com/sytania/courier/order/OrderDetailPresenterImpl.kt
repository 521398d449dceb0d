package com.sytania.courier.order

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.model.response.CourierStatus
import com.sytania.courier.data.model.response.DestinationPoint
import com.sytania.courier.data.model.response.OrderInfo
import com.sytania.courier.data.model.response.OrderedDish
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class OrderDetailPresenterImpl(
    private val repository: CourierRepository,
    private val errorHandler: ErrorHandler,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : OrderDetailPresenter {

    private val disposables = CompositeDisposable()
    private var view: OrderDetailsScreen? = null
    private lateinit var orderId: String
    private var orderInfo: OrderInfo? = null
    /** True while the loaded order is not on the screen's current view. */
    private var pendingShow = false
    /**
     * Set for the whole load so a view attaching mid-request does not start a second one.
     */
    private var isLoading = false
    /** Ids of the ordered dishes the courier has checked in the current list. */
    private val checkedDishes = HashSet<String>()

    override fun attachView(view: OrderDetailsScreen) {
        this.view = view
        // A view that still shows the order keeps the courier's dish checks, so only a new one is drawn.
        if (orderInfo == null) {
            if (!isLoading) refresh()
        } else if (pendingShow) {
            showOrder()
        }
    }

    override fun detach() {
        view = null
        // Disposing the load still runs its doFinally, which resets isLoading so the next attach
        // can load again.
        disposables.clear()
    }

    override fun destroy() {
        view = null
    }

    override fun viewDestroyed() {
        pendingShow = true
    }

    override fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    override fun refresh() {
        // pendingShow is set before drawing, so an order that arrives with no view attached is
        // drawn on the next attach.
        disposables.add(repository.getOrderInfo(orderId)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doOnSubscribe { isLoading = true; view?.showProgress() }
            .doFinally { isLoading = false; view?.hideProgress() }
            .subscribe(
                { orderInfo = it.data; pendingShow = true; showOrder() },
                { showError(it) }
            )
        )
    }

    /**
     * Moves the order to the status after its current one; once arrived, dishes must all be checked
     * before the courier leaves for the client (the screen offers the checks only then).
     */
    override fun changeStatus() {
        // No order loaded yet: the status action does nothing.
        val order = orderInfo ?: return
        val request = when (order.state) {
            CourierStatus.ORDER_STATUS_ASSIGNED -> repository.markOrderAccepted(order.id)
            CourierStatus.ORDER_STATUS_ACCEPTED -> repository.markOrderArrived(order.id)
            CourierStatus.ORDER_STATUS_ARRIVED,
            CourierStatus.PICKING_UP_ORDER -> {
                // The state test inside the filter makes the list empty for PICKING_UP_ORDER, so
                // that state goes on way without any checks.
                val unchecked = order.services.filter { order.state == CourierStatus.ORDER_STATUS_ARRIVED && it.id !in checkedDishes }
                if (unchecked.isNotEmpty()) {
                    // Only the names of dishes still unchecked are shown, and no request is sent.
                    view?.showServices(unchecked.map { it.dish.name })
                    return
                }
                repository.markOrderOnWay(order.id)
            }
            CourierStatus.ORDER_STATUS_ON_WAY -> repository.markOrderFinished(order.id)
            else -> return
        }
        // On success the progress stays up because refresh shows and hides it itself; on error
        // nothing else would hide it.
        disposables.add(request
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doOnSubscribe { view?.showProgress() }
            .subscribe(
                { refresh() },
                { view?.hideProgress(); showError(it) }
            )
        )
    }

    override fun setDishChecked(dish: OrderedDish, checked: Boolean) {
        // A set, so checking twice or unchecking an unchecked dish changes nothing.
        if (checked) checkedDishes.add(dish.id) else checkedDishes.remove(dish.id)
    }

    override fun showDestination(point: DestinationPoint) {
        view?.showLocation(point.latitude, point.longitude)
    }

    override fun call(phone: String) {
        view?.onPermissionCall(phone)
    }

    private fun showOrder() {
        val view = view ?: return
        val order = orderInfo ?: return
        // Cleared only once the order is actually drawn; a missing view or order leaves it set.
        pendingShow = false
        // The view rebuilds its list without selections, so the checks start over with it.
        checkedDishes.clear()
        view.showStatus(order, null)
    }

    private fun showError(throwable: Throwable) {
        view?.showError(errorHandler.toErrorInfo(throwable).message)
    }
}
