/*
 * Dagger module that builds the login screen's presenter from dependencies already in the graph,
 * returning the implementation under the LoginPresenter interface.
 */
package com.sytania.courier.auth.di

import com.google.firebase.iid.FirebaseInstanceId
import com.sytania.courier.data.AuthTokenHolder
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.di.main.LoginPresenter
import com.sytania.courier.di.main.LoginPresenterImpl
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import javax.inject.Named

@Module
class AuthModule() {
    @Provides
    fun provideAuthPresenter(
        repository: CourierRepository,
        tokenHolder: AuthTokenHolder,
        errorHandler: ErrorHandler,
        firebaseInstanceId: FirebaseInstanceId,
        @Named("io") ioScheduler: Scheduler,
        @Named("ui") uiScheduler: Scheduler
    ): LoginPresenter {
        // Arguments must follow the LoginPresenterImpl constructor order; the two Scheduler
        // arguments share a type, so swapping io and ui would still compile.
        return LoginPresenterImpl(
            repository,
            tokenHolder,
            errorHandler,
            firebaseInstanceId,
            ioScheduler,
            uiScheduler
        )
    }
}
