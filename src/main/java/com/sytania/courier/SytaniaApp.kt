/*
 * Sets up the process before any activity runs. It routes Timber logging to Crashlytics, builds
 * the dependency graph, keeps it in the companion for app-wide access and injects the notification
 * handler. The handler is then registered to follow the whole app's foreground and background
 * lifecycle.
 */
package com.sytania.courier

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sytania.courier.di.AppComponent
import com.sytania.courier.di.AppModule
import com.sytania.courier.di.AppComponentImpl
import com.sytania.courier.fcm.NotificationHandler
import com.sytania.courier.util.CrashlyticsTree
import javax.inject.Inject
import timber.log.Timber

class SytaniaApp : Application() {

    companion object {

        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent : AppComponent

        /**
         * Java callers see this getter as component() on the companion.
         */
        @JvmName("component") fun getAppComponent() = appComponent
    }

    @Inject lateinit var notificationHandler: NotificationHandler

    private fun initAppComponent() {
        appComponent = AppComponentImpl
            .builder()
            .appModule(AppModule(this))
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        // The tree is planted first so that log calls made while the graph is built already reach
        // Crashlytics.
        Timber.plant(CrashlyticsTree())
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        initAppComponent()
        // This must follow initAppComponent, because injection uses the component that was just
        // built.
        appComponent.injectApp(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(notificationHandler)
    }

}
