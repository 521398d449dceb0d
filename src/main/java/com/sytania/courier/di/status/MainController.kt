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
import com.sytania.courier.chooser.AlertDialogParams
import com.sytania.courier.di.status.module.DaggerStatusComponent
import com.sytania.courier.di.status.module.ShiftPresenterFactory
import com.sytania.courier.ui.main.orderlist.OrderListController
import com.sytania.courier.ui.main.orders.OrdersController
import javax.inject.Inject
import ru.sytania.courier.R

class MainController : BaseController(), MainView {

    @Inject
    lateinit var presenter: MainPresenter

    /**
     * Filters are built once and reused; SRC_ATOP recolours only the icon's opaque pixels.
     */
    private val yellowFilter = PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP)
    private val redFilter = PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
    private val greenFilter = PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP)

    private var locationItem: MenuItem? = null
    private var endShiftItem: MenuItem? = null

    /**
     * Injection runs in the constructor so presenter is set before any lifecycle callback reads
     * it.
     */
    init {
        DaggerStatusComponent.builder()
            .appComponent(SytaniaApp.getAppComponent())
            .statusModule(ShiftPresenterFactory())
            .build()
            .inject(this)
    }

    /**
     * Menu items are captured here, so tint and enable calls before menu creation are silently
     * dropped.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
        locationItem = menu.findItem(R.id.location)
        endShiftItem = menu.findItem(R.id.closeSession)
        // Version label is a fixed string and will not follow the build's version.
        menu.findItem(R.id.appVersion)?.title = "1.0.4"
        // Asks the presenter to tint the location icon now that the menu item it needs exists.
        presenter.showLocationActive()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Order matters: the toolbar and child router both need views from this inflated layout.
        val view = inflater.inflate(R.layout.controller_main, container, false)
        setupStatusBar(view)
        setupBottomNav(view)
        initRouter(view)
        return view
    }

    /**
     * The presenter is detached here, while x1 destroys it.
     */
    override fun Q0() {
        super.Q0()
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
        // Only sets a root when the router has none, so a restored back stack is kept rather than
        // replaced.
        if (router != null && !router.u()) {
            val transaction = RouterTransaction.with(OrderListController())
            // The tag is the simple class name so this controller can later be found by tag.
            transaction.tag(OrderListController::class.java.simpleName)
            router.Z(transaction)
        }
    }

    private fun setupStatusBar(view: View) {
        (h0() as? AppCompatActivity)?.apply {
                setSupportActionBar(view.findViewById<Toolbar>(ViewIds.mainToolbar))
                B()?.u(false)
            }

        // Falls back to zero height when the platform exposes no status_bar_height dimension.
        var result = 0
        val resourceId = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = view.resources.getDimensionPixelSize(resourceId)
        }

        // The params are modified and then set back on the view so the new height is applied.
        val params = view.findViewById<View>(ViewIds.mainStatusBar).layoutParams as ViewGroup.MarginLayoutParams
        params.height = result
        view.findViewById<View>(ViewIds.mainStatusBar).layoutParams = params

        // Enables this controller's options menu; without it onCreateOptionsMenu is never called.
        o1(true)
    }

    private fun setupBottomNav(view: View) {
        view.findViewById<BottomNavigationView>(ViewIds.mainBottomNavigation).let {
            it.setOnNavigationItemSelectedListener { menuItem ->
                onNavItemSelected(menuItem)
            }
            it.setOnNavigationItemReselectedListener {
                onNavReselected()
            }
        }
    }

    /**
     * Elvis to Unit lets the expression form satisfy a Unit return when the activity is not a
     * BaseActivity.
     */
    override fun openDrawer() = (h0() as? BaseActivity)?.bindAppService() ?: Unit

    override fun openCurrentOrder() {
        // Acts only on the topmost child controller, and only when it implements ScrollableToTop.
        getRouter(w0())?.i()?.lastOrNull()?.a()?.let {
            (it as? ScrollableToTop)?.scrollToTop()
        }
    }

    override fun tintLocationYellow() {
        locationItem?.icon?.colorFilter = yellowFilter
    }

    override fun closeDrawer() = (h0() as? BaseActivity)?.stopAppService() ?: Unit

    /**
     * Clears the task so back navigation cannot return to the logged-in screen after leaving.
     */
    override fun openSplash() {
        closeDrawer()
        startActivity(Intent(h0(), SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    override fun tintLocationRed() {
        locationItem?.icon?.colorFilter = redFilter
    }

    /**
     * Returning false for unknown items tells the navigation view not to mark them as selected.
     */
    fun onNavItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_order_list -> presenter.openOrderList()
            R.id.action_order_history -> presenter.openOrderHistory()
            else -> return false
        }
        return true
    }

    /**
     * Uses the child router and replaces its contents with a fresh order list.
     */
    override fun openDriverPanel() {
        getRouter(w0())?.let { router ->
            val transaction = RouterTransaction.with(OrderListController())
            transaction.h(com.bluelinelabs.conductor.k.b())
            transaction.f(com.bluelinelabs.conductor.k.b())
            transaction.tag(OrderListController::class.java.simpleName)
            router.U(transaction)
        }
    }

    /**
     * Reselecting the current tab triggers a refresh rather than navigation.
     */
    fun onNavReselected(): Boolean {
        presenter.refresh()
        return true
    }

    private fun getRouter(view: View?): Router? {
        // Returns null when there is no view, so callers skip navigation if the controller is
        // detached.
        if (view == null) return null
        return getChildRouter(view.findViewById<ChangeHandlerFrameLayout>(ViewIds.mainContainer))
    }

    override fun showMessageRes(@StringRes messageRes: Int) {
        Toast.makeText(h0(), messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(msg: String) {
        Toast.makeText(h0(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun tintLocationGreen() {
        locationItem?.icon?.colorFilter = greenFilter
    }

    /**
     * Attaches the view after the superclass handles attach, so presenter callbacks see an
     * attached screen.
     */
    override fun w1(view: View) {
        super.w1(view)
        presenter.attachView(this)
    }

    override fun setEndShiftEnabled(enabled: Boolean) {
        endShiftItem?.isEnabled = enabled
    }

    /**
     * Destroys the presenter once the view is destroyed.
     */
    override fun x1(view: View) {
        super.x1(view)
        presenter.destroy()
    }

    /**
     * Shown on this controller's own router, not the child router, so it overlays the whole
     * screen.
     */
    override fun showEndShiftDialog() {
        val router = v0()
        val transaction = RouterTransaction.with(
            AlertDialogParams(
                "Закончить смену",
                "Ваши данные о местоположении перестанут отправляться!",
                object : AlertDialogParams.AlertDialogListener {
                    // Confirming the dialog stops location sharing; dismissing does nothing.
                    override fun open() {
                        presenter.stopLocationSharing()
                    }

                    override fun close() {}
                }
            )
        )
        transaction.h(com.bluelinelabs.conductor.k.b(false))
        transaction.f(com.bluelinelabs.conductor.k.b())
        router.P(transaction)
    }

    override fun openOrders() {
        getRouter(w0())?.let { router ->
            val transaction = RouterTransaction.with(OrdersController())
            transaction.h(com.bluelinelabs.conductor.k.b())
            transaction.f(com.bluelinelabs.conductor.k.b())
            router.U(transaction)
        }
    }

    override fun shareLink(link: String) {
        // Non-null assertion throws if this runs while no activity is attached.
        ShareCompat.IntentBuilder.from(h0()!!)
            .h("text/plain")
            .setChooserTitle(R.string.invite_friend)
            .g(link)
            .i()
    }
}
