/*
 * Follows the launch from the launcher activity through the splash to the root controller of
 * MainActivity's router, under different token states. A test first saves tokens by signing in,
 * saves rejected ones, or saves none. It then reads the server's request log to see whether the
 * courier profile was fetched. The last test routes RxJava's computation scheduler to a test
 * clock, to show that leaving the splash stops its held reply.
 */
package com.sytania.courier

import android.Manifest
import android.content.ComponentName
import com.sytania.courier.di.main.LoginController
import com.sytania.courier.di.status.MainController
import com.sytania.courier.service.AppService
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.sytania.courier.R

class LaunchTest : AppTest() {
    private val selfRequest = "GET /v1.1/courier/self"

    /**
     * single() also asserts that the router holds exactly one controller.
     */
    private fun rootOfMain() = launch { it is MainActivity }.let { mainRouter(it).backstack.single().controller }

    @Test
    fun withoutTokenOpensLogin() {
        // With no token, the app goes to login without asking for the courier profile.
        assertTrue(rootOfMain() is LoginController)
        assertFalse(selfRequest in server.getRequestLog())
    }

    @Test
    fun withTokenLoadsCourierKeepsShiftAndSkipsLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Makes bindService to AppService fail, so the test does not run that service.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, AppService::class.java))
        signIn("petrova", "pass4321")
        assertTrue(rootOfMain() is MainController)
        assertTrue(selfRequest in server.getRequestLog())
        // With fine location granted before launch, the app's location access reads as granted
        // once the courier loads.
        assertTrue(SytaniaApp.appComponent.getLocationAccess().isGranted())
    }

    @Test
    fun rejectedTokenOpensLogin() {
        // Tokens the server does not know make the profile request fail, and the app falls back to
        // login.
        SytaniaApp.appComponent.getTokenHolder().saveTokens("stale", "stale")
        assertTrue(rootOfMain() is LoginController)
        assertTrue(selfRequest in server.getRequestLog())
    }

    @Test
    fun otherErrorIsShownOnSplash() {
        signIn()
        // With the server down, the profile request fails at the network. The splash stays and
        // toasts the no-internet message.
        server.shutdown()
        val activity = launch { ShadowToast.getTextOfLatestToast() == app.getString(R.string.error_internet) }
        assertTrue(activity is SplashActivity)
    }

    @Test
    fun leavingSplashDisposesItsRequest() {
        // The splash holds the reply for 500 ms on the computation clock: a task put on it means the reply has come.
        val clock = TestScheduler()
        val replied = AtomicBoolean()
        // Each scheduleDirect on the computation scheduler is queued on the test clock and flags
        // that a delayed task came; workers use the same clock, so nothing runs until the clock is
        // advanced.
        RxJavaPlugins.setComputationSchedulerHandler { object : Scheduler() {
            override fun createWorker() = clock.createWorker()
            override fun scheduleDirect(run: Runnable, delay: Long, unit: TimeUnit) = clock.scheduleDirect(run, delay, unit).also { replied.set(true) }
        } }
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            signIn("petrova", "pass4321")
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
            waitFor { replied.get() }
            // The splash is destroyed while its delayed step is still queued.
            splash.pause().stop().destroy()
            // One second covers the hold, so a still-subscribed reply would now go on.
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            waitFor { true }
            // Location access still reads as not granted, unlike the launch where the splash runs
            // to its end.
            assertFalse(SytaniaApp.appComponent.getLocationAccess().isGranted())
        } finally {
            // The scheduler handler is global to RxJava, so it is reset even when the test fails.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }
}
