/*
 * Foreground service that shows the message notification and replays a sound from its start each
 * time it is started.
 */
package com.sytania.courier.fcm

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import com.sytania.courier.SytaniaApp

class SoundService : Service() {

    /**
     * Both playback helpers read this, so it must be assigned before onStartCommand or onDestroy
     * run, or the lateinit access throws.
     */
    lateinit var player: MediaPlayer

    private fun pausePlayback() {
        if (player.isPlaying) {
            player.pause()
        }
    }

    private fun restartPlayback() {
        with(player) {
            seekTo(0)
            start()
        }
    }

    override fun onCreate() {
        super.onCreate()
        SytaniaApp.appComponent.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        pausePlayback()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra gives an empty message rather than a failure.
        val message = intent?.getStringExtra(EXTRA_MESSAGE) ?: ""
        pausePlayback()
        startForeground(
            SOUND_NOTIFICATION_ID,
            NotificationHandler.buildNotification(this, message)
        )
        // Playback is paused, the service is made foreground, then the sound restarts from
        // position 0, so each new message interrupts and replays it.
        restartPlayback()
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val EXTRA_MESSAGE = "extra_message"
        private const val SOUND_NOTIFICATION_ID = 110

        fun createIntent(context: Context, message: String): Intent {
            return Intent(context, SoundService::class.java).apply {
                putExtra(EXTRA_MESSAGE, message)
            }
        }
    }
}
