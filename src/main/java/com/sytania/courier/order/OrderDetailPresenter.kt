package com.sytania.courier.order

import com.sytania.courier.base.Presenter
import com.sytania.courier.data.model.response.DestinationPoint
import com.sytania.courier.data.model.response.OrderedDish

/**
 * Presenter of one order: loading, the next status, dish checks, route and call.
 */
interface OrderDetailPresenter : Presenter<OrderDetailsScreen> {
    /**
     * Must come before refresh or attaching a view; the implementation reads the id as a lateinit
     * property.
     */
    fun setOrderId(orderId: String)
    fun refresh()
    fun changeStatus()
    /**
     * Checks matter only while the order is arrived.
     */
    fun setDishChecked(dish: OrderedDish, checked: Boolean)
    fun showDestination(point: DestinationPoint)
    fun call(phone: String)
    /** The view that showed the order is gone: the next view to attach is drawn from the order held. */
    fun viewDestroyed()
}
