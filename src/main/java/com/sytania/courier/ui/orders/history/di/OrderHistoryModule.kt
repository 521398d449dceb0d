package com.sytania.courier.ui.orders.history.di

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.ui.orders.history.OrderHistoryPresenter
import com.sytania.courier.order.detail.OrderHistoryPresenterImpl
import com.sytania.courier.orderhistory.items.OrderItemMapper
import dagger.Module
import dagger.Provides
import i.a.o

@Module
class OrderHistoryModule {

    /**
     * A new mapper is created for every injection, since the provider carries no scope.
     */
    @Provides
    fun provideItemListManager() = OrderItemMapper()

    /**
     * Three parameters share type o, so each needs a Dagger qualifier for the graph to tell the
     * io, computation and ui schedulers apart.
     */
    @Provides
    fun providePresenter(
        repository: CourierRepository,
        errorHandler: ErrorHandler,
        itemListManager: OrderItemMapper,
        ioScheduler: o,
        computationScheduler: o,
        uiScheduler: o
    ): OrderHistoryPresenter = OrderHistoryPresenterImpl(
        repository = repository,
        errorHandler = errorHandler,
        itemListManager = itemListManager,
        ioScheduler = ioScheduler,
        computationScheduler = computationScheduler,
        uiScheduler = uiScheduler
    )
}
