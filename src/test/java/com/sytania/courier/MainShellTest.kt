/*
 * Covers the main screen's shell around the order lists. Most tests open the main screen for a
 * seeded courier, drive menu items through the shadow activity, and wait on the main looper. The
 * UI should follow shared state such as the GPS state holder and the token holder. The tests cover
 * the location icon and its hint toasts, the invite and version items, and logout back through the
 * splash. They also cover the in-app update check on resume, bottom navigation, and how often
 * BaseController reports a view's exit.
 */
package com.sytania.courier

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.sytania.courier.base.BaseController
import com.sytania.courier.data.GpsStateHolder.GpsStates
import com.sytania.courier.data.GpsStateHolder.LocationUpdateStates
import com.sytania.courier.service.AppService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.sytania.courier.R

class MainShellTest : AppTest() {
    /**
     * A getter, so the holder is read from the app component each time, after the app has built
     * it.
     */
    private val gps get() = SytaniaApp.appComponent.getGpsStateHolder()

    private fun openPetrova() = openMain("petrova", "pass4321").also { a -> waitFor { texts(a).contains("№ 2001") } }

    /**
     * The location item's icon tint shows the GPS state; a missing icon gives null.
     */
    private fun iconFilter(a: Activity) = a.menuItem(R.id.location).icon?.colorFilter

    /**
     * PorterDuffColorFilter compares by color and mode, so waitFor can match the icon's filter
     * against a newly built one.
     */
    private fun tint(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

    @Test
    fun locationIconShowsTheGpsStateAndItsTapGivesTheHint() {
        val a = openPetrova()
        // Green is the state right after opening, before any change.
        waitFor { iconFilter(a) == tint(Color.GREEN) }
        // Setting the holder's state directly recolors the icon: an error shows red, and disabled
        // shows yellow.
        gps.setGpsState(GpsStates.STATE_ERROR)
        waitFor { iconFilter(a) == tint(Color.RED) }
        shadowOf(a).clickMenuItem(R.id.location)
        // In the error state the tap hints to check the location permission; in the disabled state
        // it hints to begin a shift.
        assertEquals(a.getString(R.string.check_gps_permission), ShadowToast.getTextOfLatestToast())
        gps.setGpsState(GpsStates.STATE_DISABLED)
        waitFor { iconFilter(a) == tint(Color.YELLOW) }
        shadowOf(a).clickMenuItem(R.id.location)
        assertEquals(a.getString(R.string.begin_shift), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun inviteOpensAShareChooserAndVersionShowsTheVersion() {
        val a = openPetrova()
        // The version item's title is the installed versionName.
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, a.menuItem(R.id.appVersion).title)
        shadowOf(a).clickMenuItem(R.id.invite_friend)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose text extra is the invite link.
        assertEquals("https://food-delivery.example/l/invitecourier",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun logoutClearsTokensStopsTrackingAndReturnsToLoginThroughSplash() {
        val a = openPetrova()
        shadowOf(a).clickMenuItem(R.id.logout)
        // The token is cleared at once, before any navigation.
        assertNull(SytaniaApp.appComponent.getTokenHolder().getToken())
        // Location updates are switched off in the holder, and stopping AppService is recorded.
        assertEquals(LocationUpdateStates.STATE_DISABLED, gps.locationUpdateSubject.value)
        assertEquals(AppService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        // Logout starts the splash rather than opening login directly.
        val splash = shadowOf(a).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splash.component?.className)
        var shown = start(splash)
        // Follows each activity the splash starts, as launch() does, until MainActivity shows the
        // login button's text.
        waitFor {
            shadowOf(shown).nextStartedActivity?.let { shown = start(it) }
            shown is MainActivity && texts(shown).contains("Войти")
        }
    }

    /** On resume an available update starts the immediate update flow. */
    @Test
    fun resumeStartsTheImmediateUpdateFlowWhenAnUpdateIsAvailable() {
        // The activity is fully set up before the field is swapped, so the fake manager only
        // answers from the next resume.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Update available code 2, with the immediate type allowed.
        val updates = FakeAppUpdateManager(app).apply { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        // The fake replaces the activity's private manager by reflection.
        MainActivity::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(screen.get(), updates)
        // Pause then resume runs the resume check again, now against the fake.
        screen.pause().resume()
        waitFor { updates.isImmediateFlowVisible }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    fun bottomNavigationSwitchesListsAndReselectScrollsToTop() {
        seedActive(*Array(12) { "courier-accepted" })
        val a = openMain("petrova", "pass4321")
        waitFor { texts(a).contains("№ 3000") }
        a.findViewById<View>(R.id.action_order_history).performClick()
        // The history tab's empty text shows that the tab switch took place.
        waitFor { texts(a).contains("История заказов пуста") }
        a.findViewById<View>(R.id.action_order_list).performClick()
        waitFor { texts(a).contains("№ 3000") }
        // Position 12 is the last item: one header plus twelve rows.
        a.orderList().scrollToPosition(12)
        val layout = a.orderList().layoutManager as LinearLayoutManager
        waitFor { layout.findFirstVisibleItemPosition() > 0 }
        // Tapping the tab that is already selected scrolls its list back to the top.
        a.findViewById<View>(R.id.action_order_list).performClick()
        waitFor { layout.findFirstVisibleItemPosition() == 0 }
    }

    /** A screen left, returned to and left again reports each exit, so its presenter lets the view go each time. */
    @Test
    fun screenReportsEachExitAfterItsEntries() {
        // A plain activity with its own router, so only CountingScreen controllers take part.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val router = Conductor.attachRouter(activity, FrameLayout(activity).also(activity::setContentView), null)
        val screen = CountingScreen()
        // Push, pop and push again over the root: its view is left twice, and it returns once in
        // between.
        router.setRoot(RouterTransaction.with(screen))
        router.pushController(RouterTransaction.with(CountingScreen()))
        router.popCurrentController()
        router.pushController(RouterTransaction.with(CountingScreen()))
        // Idling lets pending transitions finish before the count is read.
        shadowOf(activity.mainLooper).idle()
        // Two exits, one for each push over the root; the pop back to it is an entry, not an exit.
        assertEquals(2, screen.exits)
    }

    class CountingScreen : BaseController() {
        var exits = 0
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?) = View(container.context)
        /**
         * BaseController calls this on each exit, and the count is what the test checks.
         */
        override fun onViewExited(view: View) { exits++ }
    }
}
