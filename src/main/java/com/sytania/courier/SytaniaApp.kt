package com.sytania.courier

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sytania.courier.di.AppComponent
import com.sytania.courier.di.AppModule
import com.sytania.courier.di.DaggerAppComponent
import com.sytania.courier.fcm.NotificationHandler
import com.sytania.courier.util.CrashlyticsTree
import javax.inject.Inject

/**
 * Holds the app-wide component in a static field so that code without a reference to the
 * Application can reach it.
 */
class SytaniaApp : Application() {

    companion object {

        /**
         * Assigned only in onCreate. Calling getAppComponent before that throws, because the
         * lateinit is still unset.
         */
        private lateinit var appComponent : AppComponent

        fun getAppComponent() = appComponent
    }

    @Inject lateinit var notificationHandler: NotificationHandler

    private fun initAppComponent() {
        appComponent = DaggerAppComponent
            .builder()
            .appModule(AppModule(this))
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        m.a.a.e(CrashlyticsTree())
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // The component must exist before injectApp runs, and injection must finish before
        // notificationHandler is read below.
        initAppComponent()
        appComponent.injectApp(this)

        ProcessLifecycleOwner.get().lifecycle.a(notificationHandler)
    }

}
