/*
 * No-op completion action for the push token upload subscription.
 */
package com.sytania.courier.fcm

internal object PushTokenCompletion : io.reactivex.functions.Action {

    override fun run() {}
}
