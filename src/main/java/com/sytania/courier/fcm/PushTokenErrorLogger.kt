/*
 * Logs any error from the push token upload through Timber.
 */
package com.sytania.courier.fcm

internal object PushTokenErrorLogger : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        timber.log.Timber.e(error)
    }
}
