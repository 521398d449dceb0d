/*
 * Hosts the main screen: a toolbar with options menu, a bottom navigation bar and a child router
 * in the main container that holds the order screens. Dagger injects the MainPresenter at
 * construction, so it is ready before any view exists. Menu, navigation and dialog events go to
 * the presenter, which calls back through the MainView methods to tint the location icon, toggle
 * the end-shift item, show messages or replace the order screen. The presenter is attached when
 * the view enters.
 */
package com.sytania.courier.di.status

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sytania.courier.SytaniaApp
import com.sytania.courier.SplashActivity
import com.sytania.courier.ViewIds
import com.sytania.courier.base.BaseActivity
import com.sytania.courier.base.BaseController
import com.sytania.courier.base.dialog.AlertDialogController
import com.sytania.courier.di.status.module.DaggerStatusComponent
import com.sytania.courier.di.status.module.ShiftPresenterFactory
import com.sytania.courier.ui.orders.summary.OrderListController
import javax.inject.Inject
import ru.sytania.courier.R

class MainController : BaseController(), MainView {

    @Inject
    lateinit var presenter: MainPresenter

    /**
     * SRC_ATOP paints the colour only over the icon's opaque pixels, so the shape stays and only
     * its colour changes.
     */
    private val yellowFilter = PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP)
    private val redFilter = PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
    private val greenFilter = PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP)

    /**
     * Both items stay null until the menu is inflated; tint and enable calls made before then do
     * nothing.
     */
    private var locationItem: MenuItem? = null
    private var endShiftItem: MenuItem? = null

    init {
        DaggerStatusComponent.builder()
            .appComponent(SytaniaApp.getAppComponent())
            .statusModule(ShiftPresenterFactory())
            .build()
            .inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
        // The items are stored before showLocationActive so the presenter's first tint call finds
        // a menu item to colour.
        locationItem = menu.findItem(R.id.location)
        endShiftItem = menu.findItem(R.id.closeSession)
        menu.findItem(R.id.appVersion)?.title = "1.0.4"
        presenter.showLocationActive()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.controller_main, container, false)
        setupStatusBar(view)
        setupBottomNav(view)
        initRouter(view)
        return view
    }

    /**
     * The presenter is detached here, while onViewExited destroys it.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.location -> {
                presenter.toggleLocation()
                true
            }
            R.id.invite_friend -> {
                presenter.inviteFriend()
                true
            }
            R.id.logout -> {
                presenter.logout()
                true
            }
            R.id.closeSession -> {
                presenter.endShift()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // sets the order list as root of the child router if it has none yet
    private fun initRouter(view: View) {
        val router = getRouter(view)
        // When the view is rebuilt, the child router may already hold a backstack; setting the
        // root again would replace it.
        if (router != null && !router.hasRootController()) {
            val transaction = RouterTransaction.with(OrderListController())
            transaction.tag(OrderListController::class.java.simpleName)
            router.setRoot(transaction)
        }
    }

    private fun setupStatusBar(view: View) {
        (activity as? AppCompatActivity)?.apply {
                // The toolbar from this layout becomes the activity's action bar, with its title
                // hidden.
                setSupportActionBar(view.findViewById<Toolbar>(ViewIds.mainToolbar))
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }

        var result = 0
        // Looks up the platform's status bar height; if it isn't found the id is 0 and the height
        // stays 0. For example, 24dp on a 3x screen gives 72 px.
        val resourceId = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = view.resources.getDimensionPixelSize(resourceId)
        }

        val params = view.findViewById<View>(ViewIds.mainStatusBar).layoutParams as ViewGroup.MarginLayoutParams
        params.height = result
        view.findViewById<View>(ViewIds.mainStatusBar).layoutParams = params

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // controller.
        setHasOptionsMenu(true)
    }

    private fun setupBottomNav(view: View) {
        view.findViewById<BottomNavigationView>(ViewIds.mainBottomNavigation).let {
            // Returning false from onNavItemSelected for an unknown id leaves that tab unselected.
            it.setOnNavigationItemSelectedListener { menuItem ->
                onNavItemSelected(menuItem)
            }
            it.setOnNavigationItemReselectedListener {
                onNavReselected()
            }
        }
    }

    /**
     * Binds the app service through BaseActivity; if the activity is absent or another type,
     * nothing happens and Unit is returned.
     */
    override fun openDrawer() = (activity as? BaseActivity)?.bindAppService() ?: Unit

    override fun openCurrentOrder() {
        // Takes the top of the child router's backstack and scrolls it up if it implements
        // ScrollableToTop; with no view or an empty backstack nothing happens.
        getRouter(view)?.backstack?.lastOrNull()?.controller?.let {
            (it as? ScrollableToTop)?.scrollToTop()
        }
    }

    override fun tintLocationYellow() {
        locationItem?.icon?.colorFilter = yellowFilter
    }

    override fun closeDrawer() = (activity as? BaseActivity)?.stopAppService() ?: Unit

    override fun openSplash() {
        closeDrawer()
        // NEW_TASK with CLEAR_TASK empties the current task, so going back from the splash screen
        // can't return here.
        startActivity(Intent(activity, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    override fun tintLocationRed() {
        locationItem?.icon?.colorFilter = redFilter
    }

    fun onNavItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_order_list -> presenter.openOrderList()
            R.id.action_order_history -> presenter.openOrderHistory()
            else -> return false
        }
        return true
    }

    override fun openDriverPanel() {
        // Swaps the top order screen with a fade, using the same tag as the root set in
        // initRouter.
        getRouter(view)?.let { router ->
            val transaction = RouterTransaction.with(OrderListController())
            transaction.pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
            transaction.popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
            transaction.tag(OrderListController::class.java.simpleName)
            router.replaceTopController(transaction)
        }
    }

    /**
     * Tapping the tab that is already selected refreshes instead of navigating.
     */
    fun onNavReselected(): Boolean {
        presenter.refresh()
        return true
    }

    /**
     * Returns null before the view exists or after it is gone; otherwise Conductor returns the
     * container's child router, creating it on first use.
     */
    private fun getRouter(view: View?): Router? {
        if (view == null) return null
        return getChildRouter(view.findViewById<ChangeHandlerFrameLayout>(ViewIds.mainContainer))
    }

    override fun showMessageRes(@StringRes messageRes: Int) {
        Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun tintLocationGreen() {
        locationItem?.icon?.colorFilter = greenFilter
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        // Attaches this view each time it enters the screen.
        presenter.attachView(this)
    }

    override fun setEndShiftEnabled(enabled: Boolean) {
        endShiftItem?.isEnabled = enabled
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.destroy()
    }

    override fun showEndShiftDialog() {
        val transaction = RouterTransaction.with(
            AlertDialogController(
                "Закончить смену",
                "Ваши данные о местоположении перестанут отправляться!",
                object : AlertDialogController.AlertDialogListener {
                    override fun onPositiveButtonClicked() {
                        // Only the positive button acts; dismissing through the negative button
                        // changes nothing.
                        presenter.stopLocationSharing()
                    }

                    override fun onNegativeButtonClicked() {}
                }
            )
        )
        // The false argument keeps this controller's view in place under the dialog; the dialog
        // goes onto this controller's own router, not the child router of the order container.
        transaction.pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
        transaction.popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
        router.pushController(transaction)
    }

    override fun openOrders() {
        getRouter(view)?.let { router ->
            val transaction = RouterTransaction.with(com.sytania.courier.order.detail.OrderListController())
            transaction.pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
            transaction.popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
            router.replaceTopController(transaction)
        }
    }

    override fun shareLink(link: String) {
        // Must be called while attached to an activity, because !! throws when activity is null.
        ShareCompat.IntentBuilder.from(activity!!)
            .setType("text/plain")
            .setChooserTitle(R.string.invite_friend)
            .setText(link)
            .startChooser()
    }
}
