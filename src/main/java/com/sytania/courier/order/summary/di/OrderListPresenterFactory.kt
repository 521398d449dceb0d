/*
 * Builds the order list presenter by handing the given repository, error handler, GPS state
 * holder, location access and both schedulers to OrderListPresenterImpl.
 */
package com.sytania.courier.order.summary.di

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.GpsStateHolder
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.ui.orders.summary.OrderListPresenter
import com.sytania.courier.order.summary.OrderListPresenterImpl
import io.reactivex.Scheduler

class OrderListPresenterFactory {

    fun createPresenter(
        repository: CourierRepository,
        errorHandler: ErrorHandler,
        serviceStateRepository: GpsStateHolder,
        preferencesRepository: LocationAccess,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler
    ): OrderListPresenter = OrderListPresenterImpl(
        repository,
        preferencesRepository,
        errorHandler,
        serviceStateRepository,
        ioScheduler,
        uiScheduler
    )
}
