/*
 * Robolectric tests of the Firebase messaging service: sending a new token once the courier is
 * signed in, and handling incoming messages. In the foreground, each message broadcasts "update"
 * locally and posts notification 1123. In the background, a message starts SoundService, which
 * posts the notification while in the foreground and plays the alarm until the app returns. A
 * failed token upload is expected to show up in crash reporting.
 */
package com.sytania.courier

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.sytania.courier.fcm.SoundService
import com.sytania.courier.fcm.SytaniaFirebaseMessagingService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import retrofit2.HttpException
import ru.sytania.courier.R

class PushTest : AppTest() {
    /**
     * Created on first use inside a test, so the app that AppTest sets up already exists.
     */
    private val push by lazy { Robolectric.buildService(SytaniaFirebaseMessagingService::class.java).create().get() }
    /**
     * A getter, so each read takes the shadow of the current NotificationManager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** A new token reaches the server once logged in; a message sends "update" and, in foreground, shows the notification. */
    @Test
    fun tokenIsSentAndMessageShownInForeground() {
        push.onNewToken("before-login")
        signIn()
        push.onNewToken("push-1")
        assertEquals("push-1", server.getPushToken("ivanov"))
        // Exactly one set.push call means the token received before login was not uploaded.
        assertEquals(1, server.requestLog.count { it.contains("set.push") })

        var updates = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates++ }
        }, IntentFilter("update"))
        push.onMessageReceived(RemoteMessage(mapOf("order" to "1")))
        push.onMessageReceived(RemoteMessage(mapOf("message" to "Новый заказ")))
        // Both messages count, the one with only an "order" key as well as the one with a
        // "message" key.
        waitFor { updates == 2 }
        val shown = notifications.getNotification(1123)
        assertEquals("Новый заказ", shown.extras.getString(Notification.EXTRA_TEXT))
        // The tap action must be an immutable PendingIntent.
        assertTrue(shadowOf(shown.contentIntent).isImmutable)
        // In the foreground no service is started; that is only done in the background case.
        assertNull(shadowOf(app).nextStartedService)
    }

    /** In background a message starts SoundService, which shows it and plays the alarm; coming back cancels both. */
    @Test
    fun backgroundMessagePlaysSoundUntilForeground() {
        // Installs ProcessLifecycleOwner so the process-wide foreground and background state is
        // tracked under Robolectric.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // Registers the alarm resource as a 3000 ms clip with no preparation delay, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.alarm}"),
                ShadowMediaPlayer.MediaInfo(3000, 0))
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.pause().stop()
        // ProcessLifecycleOwner sends its stop event after a delay, so the looper runs for a
        // second until the app counts as in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        push.onMessageReceived(RemoteMessage(mapOf("message" to "Заказ отменён")))
        // Builds SoundService from the intent the message started and runs create and
        // startCommand, as the system would.
        val sound = Robolectric.buildService(SoundService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val shown = shadowOf(sound.get()).lastForegroundNotification
        assertEquals("Заказ отменён", shown.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(sound.get().player.isPlaying)

        screen.start()
        waitFor { true }
        // Coming back to the foreground asks the app to stop SoundService.
        assertEquals(SoundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        sound.destroy()
        assertFalse(sound.get().player.isPlaying)
    }

    /** Errors logged through Timber reach crash reporting: here a token upload the server refuses. */
    @Test
    fun loggedErrorsReachCrashReporting() {
        FirebaseCrashlytics.getInstance().clear()
        // Tokens the server refuses, so the set.push upload fails with 401.
        SytaniaApp.appComponent.getTokenHolder().saveTokens("stale", "revoked")
        push.onNewToken("push-2")
        assertTrue(FirebaseCrashlytics.getInstance().recordedExceptions.any { it is HttpException && it.code() == 401 })
    }
}
