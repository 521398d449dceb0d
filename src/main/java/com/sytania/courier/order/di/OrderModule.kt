/*
 * Supplies the order-detail presenter to Dagger by building an OrderDetailPresenterImpl from the
 * injected repository, error handler and two schedulers. The method has no scope annotation, so
 * each injection gets a new instance.
 */
package com.sytania.courier.order.di

import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.order.OrderDetailPresenter
import com.sytania.courier.order.OrderDetailPresenterImpl

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

@Module
class OrderModule {

    @Provides
    fun providePresenter(
        repository: CourierRepository,
        errorHandler: ErrorHandler,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler
    ): OrderDetailPresenter {
        return OrderDetailPresenterImpl(
            repository = repository,
            errorHandler = errorHandler,
            ioScheduler = ioScheduler,
            uiScheduler = uiScheduler
        )
    }
}
