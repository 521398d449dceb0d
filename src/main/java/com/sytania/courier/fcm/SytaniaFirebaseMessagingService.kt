/*
 * Receives push messages and token changes. Every message triggers a local "update" broadcast, and
 * messages that carry a "message" data entry are passed to NotificationHandler. New tokens are
 * uploaded through the repository.
 */
package com.sytania.courier.fcm

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.sytania.courier.SytaniaApp
import com.sytania.courier.data.CourierRepository

class SytaniaFirebaseMessagingService : FirebaseMessagingService() {

    lateinit var repository: CourierRepository

    lateinit var notificationHandler: NotificationHandler

    private var disposable: io.reactivex.disposables.Disposable? = null
    private var broadcastManager: androidx.localbroadcastmanager.content.LocalBroadcastManager? = null

    override fun onMessageReceived(message: RemoteMessage) {
        // The safe call skips the broadcast if onCreate has not yet set broadcastManager.
        broadcastManager?.sendBroadcast(Intent("update"))
        message.data["message"]?.let { directives ->
            notificationHandler.showNotification(directives)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Disposing the previous upload first leaves only the latest token's subscription active
        // and keeps the single reference that onDestroy disposes.
        disposable?.dispose()
        disposable = repository.setPushToken(token).subscribe(
            PushTokenCompletion, PushTokenErrorLogger
        )
    }

    override fun onCreate() {
        SytaniaApp.appComponent.inject(this)
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}
