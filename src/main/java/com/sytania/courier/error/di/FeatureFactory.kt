/*
 * Builds the splash presenter by passing every collaborator straight to SplashPresenterImpl and
 * returning it as the SplashPresenter interface.
 */
package com.sytania.courier.error.di

import com.sytania.courier.data.AuthTokenHolder
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.error.SplashPresenter
import com.sytania.courier.error.SplashPresenterImpl
import io.reactivex.Scheduler

class FeatureFactory {

    fun createFeature(
        repository: CourierRepository,
        tokenHolder: AuthTokenHolder,
        errorHandler: ErrorHandler,
        preferencesRepository: LocationAccess,
        ioScheduler: Scheduler,
        computationScheduler: Scheduler,
        uiScheduler: Scheduler
    ): SplashPresenter {
        // Arguments follow the parameter order exactly, so the io, computation and ui schedulers
        // keep their positions.
        return SplashPresenterImpl(
            repository, tokenHolder, errorHandler, preferencesRepository, ioScheduler, computationScheduler, uiScheduler
        )
    }
}
