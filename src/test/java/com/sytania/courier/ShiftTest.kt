/*
 * Robolectric tests of opening and closing a courier's shift from the main screen, with shared
 * helpers for signing in, reading toolbar items, checking visibility and confirming dialogs. Off
 * shift, the start view is shown, the order list is hidden and close-session is disabled. Starting
 * a shift confirms a dialog, sends the location permission request as an activity-for-result
 * intent and feeds back a granted or denied result. The tests then check the fake server's shift
 * state, the started AppService and what stays on screen when the server is down.
 */
package com.sytania.courier

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.sytania.courier.data.GpsStateHolder.LocationUpdateStates
import com.sytania.courier.service.AppService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import ru.sytania.courier.R

/** Signs [login] in and opens the app from its launcher up to the main shell; petrova, on shift, has allowed location. */
fun AppTest.openMain(login: String = "ivanov", password: String = "qwerty123"): Activity {
    // Grants location up front, because petrova is already on shift and skips the start flow that
    // would ask for it.
    if (login == "petrova") shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
    // Robolectric would call onServiceConnected with nulls; the service itself never runs here.
    shadowOf(app).declareComponentUnbindable(ComponentName(app, AppService::class.java))
    signIn(login, password)
    // Waits for the main shell's layout with the order list view, which exists even while it is
    // hidden.
    return launch { it is MainActivity && it.findViewById<View>(R.id.orderList) != null }
}

/**
 * Throws if the activity has no main toolbar; returns null for an id that is not in its menu.
 */
fun Activity.menuItem(id: Int): MenuItem = findViewById<Toolbar>(R.id.mainToolbar).menu.findItem(id)

/**
 * A missing view counts as not shown.
 */
fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

/** Presses OK in the alert dialog shown. */
fun AppTest.confirm() {
    waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
    // The latest dialog is the one just awaited; only its positive button is pressed.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

class ShiftTest : AppTest() {
    /**
     * A getter, so each read goes through the current app component.
     */
    private val gps get() = SytaniaApp.appComponent.getGpsStateHolder()

    /** Starts a shift from the start-shift view, answering the location permission request. */
    private fun startShift(activity: Activity, granted: Boolean) {
        waitFor { activity.shown(R.id.startShiftButton) }
        activity.findViewById<View>(R.id.startShiftButton).performClick()
        confirm()
        // Robolectric records the permission request as a started activity-for-result, which the
        // test reads rather than showing a system dialog.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // The extras key the platform's permission request intent uses for the permission names;
        // its results key follows below.
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.getStringArrayExtra(names)?.toList())
        // The result intent alone does not change the app's permissions, so a grant is also
        // applied to the shadow app for later checks.
        if (granted) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Answers the request as the system would: RESULT_OK with the asked names and a matching
        // result code.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(names, arrayOf(ACCESS_FINE_LOCATION))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
    }

    @Test
    fun startShiftOpensItShowsOrdersAndStartsTracking() {
        val activity = openMain()
        waitFor { activity.shown(R.id.startShiftButton) }
        assertFalse(activity.shown(R.id.orderList))
        // Close-session is disabled while no shift is open.
        assertFalse(activity.menuItem(R.id.closeSession).isEnabled)
        startShift(activity, granted = true)
        waitFor { server.isOnShift("ivanov") && texts(activity).contains("№ 1001") }
        assertFalse(activity.shown(R.id.startShiftButton))
        // Opening the shift starts the tracking service.
        assertEquals(AppService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertTrue(activity.menuItem(R.id.closeSession).isEnabled)
    }

    @Test
    fun deniedLocationKeepsTheShiftClosedWithAMessage() {
        val activity = openMain()
        startShift(activity, granted = false)
        waitFor { texts(activity).contains("Для начала смены необходимо предоставить доступ к геолокации") }
        assertFalse(server.isOnShift("ivanov"))
        assertTrue(activity.shown(R.id.startShiftButton))
        // With location denied, no service is started.
        assertEquals(null, shadowOf(app).peekNextStartedService())
    }

    @Test
    fun failedShiftOpenShowsTheMessageAndKeepsTheStartView() {
        val activity = openMain()
        // The server goes down before the shift is opened, so the open request fails after
        // permission is granted.
        server.shutdown()
        startShift(activity, granted = true)
        waitFor { texts(activity).contains(app.getString(R.string.error_internet)) }
        assertTrue(activity.shown(R.id.startShiftButton))
        assertEquals(null, shadowOf(app).peekNextStartedService())
    }

    @Test
    fun failedShiftCloseShowsTheMessageAndKeepsTheShift() {
        // petrova's credentials open the app with a shift already running.
        val activity = openMain("petrova", "pass4321")
        waitFor { texts(activity).contains("№ 2001") && activity.menuItem(R.id.closeSession).isEnabled }
        // The server goes down only after the shift is shown, so just the close request fails.
        server.shutdown()
        shadowOf(activity).clickMenuItem(R.id.closeSession)
        confirm()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_internet) }
        assertTrue(activity.shown(R.id.orderList) && activity.menuItem(R.id.closeSession).isEnabled)
        // The failed close leaves location access as it was.
        assertTrue(SytaniaApp.appComponent.getLocationAccess().isGranted())
    }

    @Test
    fun endShiftClosesItStopsTrackingAndShowsTheStartView() {
        val activity = openMain("petrova", "pass4321")
        waitFor { texts(activity).contains("№ 2001") && activity.menuItem(R.id.closeSession).isEnabled }
        shadowOf(activity).clickMenuItem(R.id.closeSession)
        confirm()
        waitFor { !server.isOnShift("petrova") && activity.shown(R.id.startShiftButton) }
        assertFalse(activity.shown(R.id.orderList))
        // Closing the shift disables location updates.
        assertEquals(LocationUpdateStates.STATE_DISABLED, gps.locationUpdateSubject.value)
        // The close goes out as a GET with state=close.
        assertTrue(server.getRequestLog().contains("GET /v1.1/courier/self/change.work.shift?state=close"))
    }
}
