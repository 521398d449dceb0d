package com.sytania.courier

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.Looper
import android.os.SystemClock
import com.sytania.courier.data.GpsStateHolder.GpsStates
import com.sytania.courier.service.AppService
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPowerManager
import ru.sytania.courier.R

class TrackingTest : AppTest() {
    /**
     * This replaces the service's computation scheduler, so its minute timer moves only through
     * advanceTimeBy.
     */
    private val clock = TestScheduler()
    private val locations get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    private val gpsState get() = SytaniaApp.appComponent.getGpsStateHolder().gpsStateSubject.value

    /** Petrova (on shift) opens the app; the service the main screen starts is created as the system would. */
    private fun startOnShift(): Pair<Activity, ServiceController<AppService>> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        signIn("petrova", "pass4321")
        val service = Robolectric.buildService(AppService::class.java)
        // The scheduler is set before create(), so anything the service schedules uses it.
        service.get().computationScheduler = clock
        // Binding returns this instance's binder, so the activity and the test drive one service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AppService::class.java), service.get().onBind(null))
        // Waits until MainActivity has started AppService.
        val activity = launch { it is MainActivity && shadowOf(app).peekNextStartedService() != null }
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Robolectric does not run started services; the test creates this one and starts it as
        // the system would.
        service.create().startCommand(0, 1)
        // A GPS listener shows that tracking has begun.
        waitFor { locations.getLocationUpdateListeners(GPS_PROVIDER).isNotEmpty() }
        return activity to service
    }

    private fun minutePasses() {
        // Both clocks advance: the main looper delivers the fix, and the TestScheduler fires the
        // Rx timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        clock.advanceTimeBy(1, TimeUnit.MINUTES)
    }

    /** A fix, then the minute after which the service reports it. */
    private fun fixAndMinute(latitude: Double) {
        locations.simulateLocation(Location(GPS_PROVIDER).apply {
            this.latitude = latitude; longitude = 34.1; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        minutePasses()
    }

    private fun sendFix(latitude: Double) {
        fixAndMinute(latitude)
        // Waits until the server holds exactly this latitude, so each call checks one report.
        waitFor { server.getLastLocation("petrova")?.latitude == latitude }
    }

    /** On shift the foreground service sends the newest fix each minute until the shift ends; the end releases what the start took. */
    @Test
    fun locationIsSentEachMinuteUntilTheShiftEnds() {
        val (activity, service) = startOnShift()
        assertEquals(101, shadowOf(service.get()).lastForegroundNotificationId)
        sendFix(44.95)
        // Two minutes give two reports: the newest fix is sent each time.
        sendFix(44.96)
        assertEquals(GpsStates.STATE_ENABLED, gpsState)

        shadowOf(activity).clickMenuItem(R.id.closeSession)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(app).nextStoppedService?.component?.className == AppService::class.java.name }
        // The service is destroyed by the test, as Robolectric does not do it on stop.
        service.destroy()
        assertFalse(server.isOnShift("petrova"))
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).isEmpty())
        val sent = server.requestLog.count { it.contains("update.location") }
        // One more minute after the end must send no report.
        minutePasses()
        assertEquals(sent, server.requestLog.count { it.contains("update.location") })
    }

    /** GPS back on through the dialog restarts tracking; stopping it then lets the wake lock go, whatever the restarts took. */
    @Test
    fun gpsBackOnRestartsTrackingAndItsStopLetsTheLockGo() {
        val (activity) = startOnShift()
        // Accepts the enable-GPS request, which restarts tracking a second time.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null)
        sendFix(44.95)
        SytaniaApp.appComponent.getGpsStateHolder().disableLocationUpdates()
        // Still not held, however many times tracking was restarted.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    /** A report the server refuses is skipped: tracking goes on and the next fix is sent. */
    @Test
    fun refusedReportIsSkippedAndTheNextFixSent() {
        startOnShift()
        val tokens = SytaniaApp.appComponent.getTokenHolder()
        val valid = tokens.getToken() to tokens.getRefreshToken()
        // The server refuses these tokens, so the next report fails after a refresh attempt.
        tokens.saveTokens("stale", "revoked")
        fixAndMinute(44.95)
        waitFor { server.requestLog.contains("GET /v1.1/auth/refresh") }
        // Valid tokens are put back, so the next report can go through.
        tokens.saveTokens(valid.first, valid.second)
        sendFix(44.96)
        assertEquals(GpsStates.STATE_ENABLED, gpsState)
    }

    /** A minute with no fix is skipped: tracking goes on and the next fix is sent. */
    @Test
    fun minuteWithoutAFixIsSkippedAndTheNextFixSent() {
        startOnShift()
        // A minute with no fix sends nothing, and tracking must not stop.
        minutePasses()
        sendFix(44.95)
        assertEquals(GpsStates.STATE_ENABLED, gpsState)
    }

    /** A service destroyed mid-shift, as the system may do, stops the location updates it asked for. */
    @Test
    fun destroyedServiceStopsItsLocationUpdates() {
        val (_, service) = startOnShift()
        service.destroy()
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).isEmpty())
    }

    /** GPS off: error state and a request to enable it, through the bound activity or, with none bound, a new MainActivity. */
    @Test
    fun gpsOffSetsErrorAndAsksToEnableIt() {
        val (activity) = startOnShift()
        locations.setProviderEnabled(GPS_PROVIDER, false)
        // The activity is asked to resolve the settings failure through an intent sender.
        waitFor { shadowOf(activity).lastIntentSenderRequest != null }
        assertEquals(GpsStates.STATE_ERROR, gpsState)

        // Stopping the activity leaves none bound. Turning GPS on and off again then raises a
        // fresh request.
        Instrumentation().callActivityOnStop(activity)
        locations.setProviderEnabled(GPS_PROVIDER, true)
        locations.setProviderEnabled(GPS_PROVIDER, false)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // Builds the started activity from its intent, so its own request can be read.
        val asked = start(shadowOf(app).nextStartedActivity)
        assertTrue(asked is MainActivity)
        assertNotNull(shadowOf(asked).lastIntentSenderRequest)
    }

    /** Off shift the service, started as a foreground service, still goes foreground before it stops itself. */
    @Test
    fun offShiftServiceStopsAfterGoingForeground() {
        // No start command and no login: the service must still call startForeground, since a
        // service started as a foreground service that never does is stopped by the system with an
        // error.
        val service = Robolectric.buildService(AppService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
