package com.sytania.courier.fcm

/**
 * Failure callback for the push token upload; the error is only logged.
 */
internal object PushTokenErrorLogger : i.a.w.d<Throwable> {

    override fun a(error: Throwable?) {
        m.a.a.d(error)
    }
}
