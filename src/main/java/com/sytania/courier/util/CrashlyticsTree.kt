package com.sytania.courier.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Timber tree that sends every message to crash reporting and records every throwable, at any level.
 */
class CrashlyticsTree : Timber.Tree() {

    /**
     * The tag is dropped and the priority unused; only message and throwable reach Crashlytics.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(message)
        if (t != null) {
            crashlytics.recordException(t)
        }
    }
}
