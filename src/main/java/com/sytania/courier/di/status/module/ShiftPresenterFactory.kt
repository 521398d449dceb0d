/*
 * Builds the shift presenter by passing its seven dependencies straight to the ShiftStatePresenter
 * constructor in the same order, and returns it typed as MainPresenter.
 */
package com.sytania.courier.di.status.module

import com.sytania.courier.data.AuthTokenHolder
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.GpsStateHolder
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.di.status.MainPresenter
import com.sytania.courier.di.status.ShiftStatePresenter
import io.reactivex.Scheduler

class ShiftPresenterFactory {

    fun provideShiftPresenter(
        tokenHolder: AuthTokenHolder,
        preferencesRepository: LocationAccess,
        repository: CourierRepository,
        serviceStateRepository: GpsStateHolder,
        errorHandler: ErrorHandler,
        ioScheduler: Scheduler,
        uiScheduler: Scheduler
    ): MainPresenter {
        // Each call builds a new presenter; the factory keeps no instance.
        return ShiftStatePresenter(
            tokenHolder,
            preferencesRepository,
            repository,
            serviceStateRepository,
            errorHandler,
            ioScheduler,
            uiScheduler
        )
    }
}
