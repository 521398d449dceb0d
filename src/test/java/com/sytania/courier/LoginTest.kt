/*
 * Drives the login form that MainActivity shows first, against the local courier server. Each test
 * launches the app until MainActivity shows text, types into both fields and clicks views
 * directly. The tests check the exact request and the saved token after a login, the rule for the
 * button's enabled state, and the toasts for a wrong password and for no network. They also check
 * the support phone path under the call permission and the job site link. mainRouter reads
 * MainActivity's private router by reflection for the tests that look up the main controller.
 */
package com.sytania.courier

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bluelinelabs.conductor.Router
import com.google.firebase.iid.FirebaseInstanceId
import com.sytania.courier.util.toSha256
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.sytania.courier.R

/** The MainActivity router, where the update receiver looks MainController up by tag. */
fun mainRouter(activity: Activity) =
    MainActivity::class.java.getDeclaredField("router").apply { isAccessible = true }.get(activity) as Router

class LoginTest : AppTest() {
    private lateinit var activity: Activity
    /**
     * A getter, since activity is only assigned in openLogin.
     */
    private val button get() = activity.findViewById<View>(R.id.loginButton)

    private fun openLogin() {
        // Waiting for shown text means the login layout is laid out, not just that the activity
        // has started.
        activity = launch { it is MainActivity && texts(it).isNotEmpty() }
    }

    private fun type(login: String, password: String) {
        activity.findViewById<EditText>(R.id.loginEmail).setText(login)
        activity.findViewById<EditText>(R.id.loginPassword).setText(password)
    }

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Null until a login goes through and the controller is pushed under its tag.
     */
    private fun mainScreen() = mainRouter(activity).getControllerWithTag("MainController")

    @Test
    fun logsInSavesTokensSendsPushTokenAndOpensMainScreen() {
        var requestOnMain = false
        // OkHttp logs through java.util.logging under its client's class name. A record published
        // on the test's main thread marks network work done there.
        val okhttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val main = Thread.currentThread()
        val handler = object : Handler() {
            override fun publish(r: LogRecord) { if (Thread.currentThread() == main) requestOnMain = true }
            override fun flush() {}
            override fun close() {}
        }
        okhttpLog.addHandler(handler)
        try {
            openLogin()
            type("ivanov", "qwerty123")
            // Two quick taps must still send just one login request, as the count below shows.
            tap(R.id.loginButton)
            tap(R.id.loginButton)
            waitFor { mainScreen() != null }
        } finally {
            // Removed even on failure, since the logger outlives the test.
            okhttpLog.removeHandler(handler)
        }
        // The instance id the app used, read to build the expected device id and the push token.
        val id = FirebaseInstanceId.getInstance().instanceId.result!!
        assertEquals(1, server.getRequestLog().count { it == "POST /v1.1/auth/courier" })
        // the first request the server received: the password as the lower-case hex SHA-256 the seed holds
        val login = server.takeRequest()
        assertEquals("POST /v1.1/auth/courier HTTP/1.1", login.requestLine)
        // The device id in the body is the instance id passed through the same toSha256 helper, so
        // both sides hash alike.
        assertEquals("""{"login":"ivanov","password":"daaad6e5604e8e17bd9f108d91e26afe6281dac8fda0091040a7a6d7bd9b43b5",""" +
            """"platform":"android","device_id":"${id.id.toSha256()}"}""", login.body.readUtf8())
        // None of the flow's requests ran on the main thread.
        assertFalse(requestOnMain)
        assertTrue(app.getSharedPreferences("auth_pref", 0).getString("token", null)!!.isNotEmpty())
        // The server holds this instance's token for the login, so the push token was sent after
        // login.
        assertEquals(id.token, server.getPushToken("ivanov"))
    }

    @Test
    fun buttonEnabledOnlyWhenBothFieldsHoldText() {
        openLogin()
        // Both fields start empty, so the button is off once the form is shown.
        waitFor { !button.isEnabled }
        // Each call sets both fields, so the blank argument empties the text typed before.
        type("ivanov", "")
        assertFalse(button.isEnabled)
        type("", "qwerty123")
        assertFalse(button.isEnabled)
        type("ivanov", "qwerty123")
        assertTrue(button.isEnabled)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndNoServerTheNoNetworkMessage() {
        openLogin()
        type("ivanov", "wrong")
        tap(R.id.loginButton)
        // The toast carries the server's own message, and the button comes back on when the
        // request ends.
        waitFor { ShadowToast.getTextOfLatestToast() == "Неверный логин или пароль" && button.isEnabled }
        // With the server down, the next attempt fails at the network and shows the error_internet
        // text.
        server.shutdown()
        type("ivanov", "qwerty123")
        tap(R.id.loginButton)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_internet) && button.isEnabled }
        // Neither attempt reached the main screen.
        assertNull(mainScreen())
    }

    @Test
    fun supportAsksCallPermissionThenDialsWhenDeniedAndCallsWhenGranted() {
        val tel = Uri.parse("tel:" + app.getString(R.string.login_support_phone))
        // Registers an activity for both the dial and the call intent on the support number, so
        // either can resolve.
        for (action in listOf(Intent.ACTION_DIAL, Intent.ACTION_CALL)) shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(action, tel), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "phone"; name = "phone.Call" } })
        openLogin()
        tap(R.id.loginSupport)
        // The tap asks for CALL_PHONE through the framework request, which the shadow records.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.requestedPermissions.toList())
        // The denial is delivered by hand, as the system would deliver it. The idle loop then runs
        // the app's reaction.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // A denial falls back to ACTION_DIAL on the same number. Intents are compared through
        // toUri, since Intent has no value equality.
        assertEquals(Intent(Intent.ACTION_DIAL, tel).toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
        // Once the permission is granted, the next tap starts ACTION_CALL at once, with no new
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(R.id.loginSupport)
        assertEquals(Intent(Intent.ACTION_CALL, tel).toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
    }

    @Test
    fun jobSiteLinkOpensBrowser() {
        openLogin()
        // The job button starts an ACTION_VIEW intent for the job site, checked below.
        tap(R.id.getJobButton)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://jobs-portal.example/jobs/", intent.dataString)
    }
}
