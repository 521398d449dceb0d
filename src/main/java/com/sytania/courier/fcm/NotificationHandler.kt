/*
 * Shows message notifications in one of two ways, chosen by an inBackground flag that ON_STOP and
 * ON_START lifecycle callbacks set. In the background, showNotification starts SoundService, which
 * shows the notification as a foreground service and plays a sound. In the foreground, it posts
 * the notification directly. Returning to the foreground clears both the posted notification and
 * the service. Until the handler is added as an observer of a lifecycle, the flag stays false and
 * every message is posted directly.
 */
package com.sytania.courier.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.sytania.courier.SplashActivity
import ru.sytania.courier.R

class NotificationHandler(
    private val context: Context
) : LifecycleObserver {

    private var inBackground = false

    fun showNotification(message: String) {
        // While the app is in background, a foreground service shows the notification and plays a sound
        if (inBackground) {
            val serviceIntent = SoundService.createIntent(context, message)
            // From API 26, a background app must use startForegroundService, and the started
            // service must then call startForeground, which SoundService does in onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        } else {
            val notification: Notification =
                buildNotification(
                    context,
                    message
                )
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting under the fixed id replaces any earlier message notification instead of
            // stacking them.
            notificationManager.notify(NOTIFICATION_ID, notification)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        inBackground = false
        cancelNotification()
    }

    private fun cancelNotification() {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
        // Stopping the service also removes its foreground notification, which uses a different id
        // from NOTIFICATION_ID.
        context.stopService(Intent(context, SoundService::class.java))
    }

    companion object {
        private const val NOTIFICATION_ID = 1123
        private const val CHANNEL_ID = "default_channel"

        fun buildNotification(context: Context, message: String): Notification {
            val intent = Intent(context, SplashActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all
            // notifications, and FLAG_IMMUTABLE is required when targeting API 31 and above.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val builder: NotificationCompat.Builder =
                NotificationCompat.Builder(
                    context,
                    CHANNEL_ID
                )
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.notificationTitle))
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The channel is created on every build, before the notification is returned, so it
            // exists by the time any caller posts on API 26+. Re-creating an existing channel does
            // not reset settings the user has changed. Below API 26, the priority and defaults set
            // on the builder apply instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        CHANNEL_ID,
                        "Default notifications channel",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                        .apply {
                            enableVibration(true)
                            enableLights(true)
                        }
                )
            }

            return builder.build()
        }
    }
}
