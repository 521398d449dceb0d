package com.sytania.courier

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.sytania.courier.server.CourierServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app tests: the courier server stand-in on the app's API address, the real
 * Application from the manifest, and helpers that run the main looper as a device would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: CourierServer
    val app: SytaniaApp get() = RuntimeEnvironment.getApplication() as SytaniaApp

    @Before
    fun startServer() {
        // The port comes from the courier.port system property, 8080 when unset, so the server
        // listens where the app sends its API calls.
        server = CourierServer().apply { start(Integer.getInteger("courier.port", 8080)) }
    }

    @After
    fun stopServer() {
        // Every test starts its own server, and stopping it here frees the port for the next
        // test's start.
        server.shutdown()
    }

    /** Runs the main looper until [done] holds, failing after [millis]. */
    fun waitFor(millis: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            // idle() runs only the tasks already queued on the main looper. Replies from other
            // threads arrive between rounds, which is why the loop sleeps briefly and idles again.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // done() is checked before the deadline, so a condition met on the last round still
            // passes. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) fail("condition not met in $millis ms")
            Thread.sleep(10)
        }
    }

    /** Logs in through the app's repository, so the app holds the tokens as after a real login. */
    fun signIn(login: String = "ivanov", password: String = "qwerty123") {
        // The device id arrives through a task listener on the main looper, so the looper runs meanwhile.
        val result = SytaniaApp.appComponent.getApiRepository().login(login, password).toFuture()
        waitFor { result.isDone }
        val data = result.get().data
        SytaniaApp.appComponent.getTokenHolder().saveTokens(data.token, data.refreshToken)
    }

    /** Opens the launcher activity and follows the activities the app starts until [done] holds. */
    fun launch(done: (Activity) -> Boolean): Activity {
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = start(launchIntent)
        waitFor {
            // Reading nextStartedActivity consumes it, so each started activity is built only
            // once. This follows chains such as splash to main.
            shadowOf(activity).nextStartedActivity?.let { activity = start(it) }
            done(activity)
        }
        return activity
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Texts of the shown TextViews under [view]. */
    fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree, because isShown is false for every child of a
        // hidden parent.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
