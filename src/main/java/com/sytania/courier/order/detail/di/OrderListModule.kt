/*
 * Dagger module for the order list screen. It provides the item mapper and builds the list
 * presenter, the history implementation exposed as OrderListPresenter, and Dagger fills the
 * presenter's mapper from the method below.
 */
package com.sytania.courier.order.detail.di

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.order.detail.OrderListPresenter
import com.sytania.courier.order.detail.OrderHistoryPresenterImpl
import com.sytania.courier.orderhistory.items.OrderItemMapper
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler

@Module
class OrderListModule {

    /**
     * The mapper reaches the presenter as its itemListManager. The method has no scope, so a new
     * one is made for each request.
     */
    @Provides
    fun provideItemListManager() = OrderItemMapper()

    /**
     * Three parameters share type Scheduler; DetailPresenterFactory passes the io, computation and ui
     * schedulers by position.
     */
    @Provides
    fun providePresenter(
        repository: CourierRepository,
        errorHandler: ErrorHandler,
        itemListManager: OrderItemMapper,
        ioScheduler: Scheduler,
        computationScheduler: Scheduler,
        uiScheduler: Scheduler
    ): OrderListPresenter = OrderHistoryPresenterImpl(
        repository = repository,
        errorHandler = errorHandler,
        itemListManager = itemListManager,
        ioScheduler = ioScheduler,
        computationScheduler = computationScheduler,
        uiScheduler = uiScheduler
    )
}
