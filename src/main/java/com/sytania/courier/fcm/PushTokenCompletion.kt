package com.sytania.courier.fcm

/**
 * Success callback for the push token upload; nothing to do on completion.
 */
internal object PushTokenCompletion : i.a.w.a {

    override fun run() {}
}
