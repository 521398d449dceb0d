package com.sytania.courier.ui.orders.summary

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.j_2
import com.google.android.material.snackbar.Snackbar
import com.sytania.courier.SytaniaApp
import com.sytania.courier.ViewIds
import com.sytania.courier.base.BaseController
import com.sytania.courier.base.dialog.AlertDialogController
import com.sytania.courier.data.model.response.CourierStatus
import com.sytania.courier.data.model.response.Order
import com.sytania.courier.order.OrderInfoController
import com.sytania.courier.orders.list.item.OrderListItem
import com.sytania.courier.orderhistory.items.ProgressItem
import com.sytania.courier.order.summary.di.DaggerSummaryComponent
import com.sytania.courier.order.summary.di.OrderListPresenterFactory
import com.sytania.courier.orderlist.status.StatusItem
import com.sytania.courier.di.status.ScrollableToTop
import com.sytania.courier.util.RelativeDateFormatter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import h.a.b.b
import javax.inject.Inject
import ru.sytania.courier.R

/**
 * Order list screen: renders orders grouped under status headers, starts a shift after location
 * permission is granted and hands item clicks to the presenter.
 */
class OrderListController :
    BaseController(),
    OrderListView,
    b.f_2,
    b.m_2,
    ScrollableToTop,
    ProgressItem.RetryListener {

    @Inject
    lateinit var presenter: OrderListPresenter

    private var adapter: b<h.a.b.g.f_2<*>>? = null
    private val statusHeaders = linkedMapOf<CourierStatus, StatusItem>()
    private val selectionManager = ProgressItem(this)

    /**
     * Injects in init, so presenter is set before any view callback can reach it.
     */
    init {
        DaggerSummaryComponent.builder()
            .appComponent(SytaniaApp.appComponent)
            .summaryModule(OrderListPresenterFactory())
            .build()
            .inject(this)
    }

    private fun setupViews(view: View) {
        with(view) {
            findViewById<Button>(ViewIds.startShiftButton).setOnClickListener {
                presenter.onStartShiftClicked()
            }
            findViewById<RecyclerView>(ViewIds.orderList).apply {
                setHasFixedSize(true)
                // Writes a library-wide static, so every list of this library in the process
                // shares this value.
                eu.davidea.flexibleadapter.common.d.s = 25f
                layoutManager = SmoothScrollLinearLayoutManager(context)
                adapter = b<h.a.b.g.f_2<*>>(emptyList(), this@OrderListController, true)
                    .apply {
                        // Registers this controller and the progress item with the adapter, which
                        // lets the list call j when more items are needed.
                        d2(this@OrderListController, selectionManager)
                        b2(20)
                        a2(true)
                    }
                    .also { this@OrderListController.adapter = it }
                addItemDecoration(eu.davidea.flexibleadapter.common.a(context).apply {
                    u(
                        R.drawable.order_list_divider,
                        R.layout.item_order_list_status,
                        R.layout.item_order_list_order
                    )
                    v(true)
                })
            }
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).apply {
                setColorSchemeResources(R.color.colorPrimaryBlue)
                // Items are cleared before reloading, so the list stays empty until the presenter
                // sends new data.
                setOnRefreshListener {
                    adapter?.H0()
                    presenter.onRefresh()
                }
            }
        }
    }

    override fun scrollToTop() {
        w0()?.findViewById<RecyclerView>(ViewIds.orderList)?.apply {
            // Posting waits until pending layout has finished, so the scroll targets the current
            // first row.
            post(object : Runnable {
                override fun run() {
                    smoothScrollToPosition(0)
                }
            })
        }
    }

    override fun showStartShiftDialog() {
        v0().P(
            j_2.g.a(
                AlertDialogController(
                    title = "Начать смену",
                    message = "Начать смену и отправлять данные местоположения",
                    listener = object : AlertDialogController.AlertDialogListener {
                        override fun onPositiveButtonClicked() {
                            // The result returns to V0 under REQUEST_PERMISSIONS_CODE_LOCATION.
                            g1(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                REQUEST_PERMISSIONS_CODE_LOCATION
                            )
                        }

                        override fun onNegativeButtonClicked() {
                        }

                    }
                )
            )
                .h(com.bluelinelabs.conductor.k.b(false))
                .f(com.bluelinelabs.conductor.k.b())
        )
    }

    override fun onRetry() {
        // The progress item leaves its loading state and is redrawn through a partial payload
        // before the reload starts.
        adapter?.apply {
            selectionManager.setLoading(false)
            n2(selectionManager, ProgressItem.UPDATE_PAYLOAD)
            presenter.onRefresh()
        }
    }

    override fun clearItems() {
        adapter?.H0()
    }

    // region Lifecycle handling

    override fun w1(view: View) {
        super.w1(view)
        presenter.attachView(this)
    }

    /**
     * Destroys the presenter when the view is removed, which happens before detach in Q0.
     */
    override fun x1(view: View) {
        super.x1(view)
        presenter.destroy()
    }

    override fun Q0() {
        super.Q0()
        presenter.detach()
    }

    // endregion

    override fun P0(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View =
        inflater.inflate(R.layout.controller_order_list, container, false)
            .apply(::setupViews)

    override fun V0(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSIONS_CODE_LOCATION) {
            // Every requested permission must be granted; an empty result array also passes this
            // check.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                presenter.onPermissionGranted()
            } else {
                showError("Для начала смены необходимо предоставить доступ к геолокации")
            }
        } else {
            super.V0(requestCode, permissions, grantResults)
        }
    }

    override fun showError(error: String) {
        w0()?.let {
            Snackbar.make(
                it.findViewById<ConstraintLayout>(ViewIds.rootLayout),
                error,
                Snackbar.LENGTH_LONG
            ).L()
        }
    }

    override fun showLoading() {
        w0()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.apply {
            isRefreshing = true
        }
    }

    override fun hideLoading() {
        w0()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.apply {
            isRefreshing = false
        }
    }

    override fun showOrders(orderList: List<Order>) {
        // Does nothing when u0() returns null, because the fallback place title cannot be read.
        u0()?.getString(R.string.order_list_order_type_shipping)?.let { defaultOrderTypeTitle ->
            statusHeaders.clear()

            // The order comes from the comparable state alone; the descending ordinal tie-break
            // never changes it because states that compare equal have equal ordinals.
            val sortedOrders = orderList.sortedWith(
                compareBy<Order> { it.state }.thenByDescending { it.state.ordinal }
            )

            // Each header's count goes up once per order, so with three orders in one state it
            // ends at 3. Headers are rebuilt from empty on every call.
            val items = sortedOrders.map { order ->
                val status = statusHeaders
                    .getOrPut(order.state) { StatusItem(order.state.title, 0) }
                    .apply {
                        // The same StatusItem instance is shared by every order in that state.
                        count++
                    }
                OrderListItem(
                    status = status,
                    orderId = order.id,
                    destination = order.delivery?.address.orEmpty(),
                    orderNumber = "№ ${order.number}",
                    placeTitle = order.place?.name ?: defaultOrderTypeTitle,
                    deadline = if (order.asFastAsPossible) {
                        "Не позднее"
                    } else {
                        "Доставить к"
                    } + " ${RelativeDateFormatter.formatRelative(order.dateOfVisit, u0())}",
                    statusBackgroundColorRes = R.color.colorPrimary
                )
            }

            // Replaces the adapter's whole data set with the newly built items.
            adapter?.J1(items)

            with(w0()) {
                this?.findViewById<RecyclerView>(ViewIds.orderList)?.visibility = View.VISIBLE
                this?.findViewById<LinearLayout>(ViewIds.emptyLayout)?.visibility = View.INVISIBLE
                this?.findViewById<FrameLayout>(ViewIds.startShiftLayout)?.visibility = View.INVISIBLE
                this?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
            }
        }
    }

    override fun openOrder(orderId: String) {
        OrderInfoController.newInstance(orderId).let {
            it.s1(this@OrderListController)
            (t0()?.v0() ?: v0()).P(
                j_2.g.a(it)
                    .h(com.bluelinelabs.conductor.k.c())
                    .f(com.bluelinelabs.conductor.k.c())
            )
        }
    }

    /**
     * Passes the adapter's position value rather than the page arguments.
     */
    override fun j(page: Int, totalItemsCount: Int) {
        adapter?.let { presenter.onScrolledTo(it.W0()) }
    }

    /**
     * Only order rows consume the click; headers and other items return false.
     */
    override fun q(view: View, position: Int): Boolean {
        var result = false
        when (val item = adapter?.c1(position)) {
            is OrderListItem -> {
                presenter.onOrderClicked(item.orderId)
                result = true
            }
            else -> {
                result = false
            }
        }
        return result
    }

    override fun C(position: Int) = Unit

    override fun setContentVisible(visible: Boolean) {
        statusHeaders.clear()
        adapter?.H0()
        w0()?.apply {
            findViewById<RecyclerView>(ViewIds.orderList)?.visibility = View.INVISIBLE
            if (visible) {
                findViewById<FrameLayout>(ViewIds.startShiftLayout)?.visibility = View.INVISIBLE
                findViewById<LinearLayout>(ViewIds.emptyLayout)?.visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
            } else {
                findViewById<LinearLayout>(ViewIds.emptyLayout)?.visibility = View.INVISIBLE
                findViewById<FrameLayout>(ViewIds.startShiftLayout)?.visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = false
            }
        }
    }

    companion object {
        private const val REQUEST_PERMISSIONS_CODE_LOCATION = 1
    }
}
