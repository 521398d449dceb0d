/*
 * Shows a courier's orders as a paged, swipe-to-refresh list grouped under per-state headers with
 * counts, and runs a start-shift flow that needs fine location permission. User actions such as
 * refresh, reaching the list end, retry, item taps and start shift go to the injected
 * OrderListPresenter. The presenter answers through OrderListView to render orders, toggle the
 * spinner, show errors, or switch between the list, an empty layout and the start-shift layout.
 * The presenter is attached on each view entry, destroyed on view exit and detached in onDestroy.
 * New orders are appended to the adapter, so a full reload must clear it first.
 */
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
import com.bluelinelabs.conductor.RouterTransaction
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
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import javax.inject.Inject
import ru.sytania.courier.R

class OrderListController :
    BaseController(),
    OrderListView,
    FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.EndlessScrollListener,
    ScrollableToTop,
    ProgressItem.RetryListener {

    /**
     * Lateinit, so reading it before assignment throws; it must be set before setupViews or any
     * lifecycle callback uses it.
     */
    @Inject
    lateinit var presenter: OrderListPresenter

    /**
     * Null until onCreateView runs setupViews, so every use goes through a safe call.
     */
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null
    /**
     * Insertion-ordered map from state to its header, so header order follows the sorted orders;
     * cleared before each render so counts restart at zero.
     */
    private val statusHeaders = linkedMapOf<CourierStatus, StatusItem>()
    /**
     * Progress row shown at the list end while more pages may follow; its retry callback comes
     * back to this controller.
     */
    private val selectionManager = ProgressItem(this)

    /**
     * Builds the summary component from the app-wide component and passes this controller to its
     * onOrderChosen, all at construction time, before any view exists.
     */
    init {
        DaggerSummaryComponent.builder()
            .appComponent(SytaniaApp.appComponent)
            .summaryModule(OrderListPresenterFactory())
            .build()
            .onOrderChosen(this)
    }

    private fun setupViews(view: View) {
        with(view) {
            findViewById<Button>(ViewIds.startShiftButton).setOnClickListener {
                presenter.onStartShiftClicked()
            }
            findViewById<RecyclerView>(ViewIds.orderList).apply {
                setHasFixedSize(true)
                // This is a static field, so the new scroll speed applies to every
                // TopSnappedSmoothScroller in the process, not only this list.
                eu.davidea.flexibleadapter.common.TopSnappedSmoothScroller.MILLISECONDS_PER_INCH = 25f
                layoutManager = SmoothScrollLinearLayoutManager(context)
                // The third argument turns on stable ids; the adapter is set on the RecyclerView
                // and also kept in the controller field through also.
                adapter = FlexibleAdapter<IFlexible<*>>(emptyList(), this@OrderListController, true)
                    .apply {
                        // Registers this controller and the progress item with the adapter, which
                        // lets the list call onLoadMore when more items are needed.
                        setEndlessScrollListener(this@OrderListController, selectionManager)
                        // Matches the page check in showOrders, where a batch whose size is not a
                        // multiple of 20 ends endless loading.
                        setEndlessPageSize(20)
                        setDisplayHeadersAtStartUp(true)
                    }
                    .also { this@OrderListController.adapter = it }
                // Dividers are drawn only between rows of the status and order layouts, and also
                // below the last row.
                addItemDecoration(eu.davidea.flexibleadapter.common.FlexibleItemDecoration(context).apply {
                    withDivider(
                        R.drawable.order_list_divider,
                        R.layout.item_order_list_status,
                        R.layout.item_order_list_order
                    )
                    withDrawDividerOnLastItem(true)
                })
            }
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).apply {
                setColorSchemeResources(R.color.colorPrimaryBlue)
                setOnRefreshListener {
                    // Clears first because showOrders appends through onLoadMoreComplete; without
                    // this a refresh would duplicate the rows already shown.
                    adapter?.clear()
                    presenter.onRefresh()
                }
            }
        }
    }

    override fun scrollToTop() {
        view?.findViewById<RecyclerView>(ViewIds.orderList)?.apply {
            // Posting delays the scroll until the view's queue runs, so it happens after any
            // pending layout pass rather than on stale positions.
            post(object : Runnable {
                override fun run() {
                    smoothScrollToPosition(0)
                }
            })
        }
    }

    override fun showStartShiftDialog() {
        // FadeChangeHandler(false) keeps the list view in place under the dialog instead of
        // removing it on push.
        router.pushController(
            RouterTransaction.with(
                AlertDialogController(
                    title = "Начать смену",
                    message = "Начать смену и отправлять данные местоположения",
                    listener = object : AlertDialogController.AlertDialogListener {
                        override fun onPositiveButtonClicked() {
                            // The result returns to onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE_LOCATION.
                            requestPermissions(
                                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                                REQUEST_PERMISSIONS_CODE_LOCATION
                            )
                        }

                        override fun onNegativeButtonClicked() {
                        }

                    }
                )
            )
                .pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
                .popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
        )
    }

    /**
     * Resets the progress row's loading flag and rebinds it with the update payload, then reloads
     * from the start; does nothing before the adapter exists.
     */
    override fun onRetry() {
        adapter?.apply {
            selectionManager.loading = false
            updateItem(selectionManager, ProgressItem.UPDATE_PAYLOAD)
            presenter.onRefresh()
        }
    }

    override fun clearItems() {
        // Leaves statusHeaders untouched; showOrders and setContentVisible clear it themselves.
        adapter?.clear()
    }

    // region Lifecycle handling

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        // Runs on every view entry, so the presenter is reattached each time the view comes back.
        presenter.attachView(this)
    }

    /**
     * Destroys the presenter when the view is removed, which happens before detach in onDestroy.
     */
    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View =
        inflater.inflate(R.layout.controller_order_list, container, false)
            .apply(::setupViews)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Other request codes go to the base handler unchanged.
        if (requestCode == REQUEST_PERMISSIONS_CODE_LOCATION) {
            // Every requested permission must be granted; an interrupted request gives an empty array.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                presenter.onPermissionGranted()
            } else {
                showError("Для начала смены необходимо предоставить доступ к геолокации")
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * No-op when the view is gone; the snackbar is anchored to the root layout.
     */
    override fun showError(error: String) {
        view?.let {
            Snackbar.make(
                it.findViewById<ConstraintLayout>(ViewIds.rootLayout),
                error,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Only toggles the swipe spinner; without a view nothing happens.
     */
    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.apply {
            isRefreshing = true
        }
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.apply {
            isRefreshing = false
        }
    }

    /**
     * Orders are grouped by state and share one StatusItem per state, whose count ends as that
     * state's number of orders, so three orders in one state give a header count of 3.
     */
    override fun showOrders(orderList: List<Order>) {
        // Does nothing when resources returns null, because the fallback place title cannot be read.
        resources?.getString(R.string.order_list_order_type_shipping)?.let { defaultOrderTypeTitle ->
            statusHeaders.clear()

            val sortedOrders = orderList.sortedWith(
                compareBy<Order> { it.state }.thenByDescending { it.state.ordinal }
            )

            // Orders without a place fall back to the shipping title; the visit time takes one of
            // two prefixes, chosen by asFastAsPossible, followed by the relative date.
            val items = sortedOrders.map { order ->
                val status = statusHeaders
                    .getOrPut(order.state) { StatusItem(order.state.title, 0) }
                    .apply {
                        count++
                    }
                OrderListItem(
                    header = status,
                    orderId = order.id,
                    deliveryAddress = order.delivery?.address.orEmpty(),
                    orderNumber = "№ ${order.number}",
                    placeName = order.place?.name ?: defaultOrderTypeTitle,
                    visitTime = if (order.asFastAsPossible) {
                        "Не позднее"
                    } else {
                        "Доставить к"
                    } + " ${RelativeDateFormatter.formatRelative(order.dateOfVisit, resources)}",
                    backgroundRes = R.color.colorPrimary
                )
            }

            // Adds the items to the cleared adapter; endless loading stays on only while the list
            // holds whole pages of 20.
            adapter?.onLoadMoreComplete(items)
            // A batch of 40 keeps the progress row (40 % 20 is 0) while 45 removes it; an empty
            // batch also gives 0 and keeps it.
            adapter?.setEndlessProgressItem(if (items.size % 20 > 0) null else selectionManager)

            // Shows the list, hides the empty and start-shift layouts and re-enables pull to
            // refresh, undoing setContentVisible.
            with(view) {
                this?.findViewById<RecyclerView>(ViewIds.orderList)?.visibility = View.VISIBLE
                this?.findViewById<LinearLayout>(ViewIds.emptyLayout)?.visibility = View.INVISIBLE
                this?.findViewById<FrameLayout>(ViewIds.startShiftLayout)?.visibility = View.INVISIBLE
                this?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
            }
        }
    }

    /**
     * Setting the target controller lets the order screen reach this controller back; the push
     * uses the parent router when nested, else this controller's own.
     */
    override fun openOrder(orderId: String) {
        OrderInfoController.newInstance(orderId).let {
            it.setTargetController(this@OrderListController)
            (parentController?.router ?: router).pushController(
                RouterTransaction.with(it)
                    .pushChangeHandler(com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler())
                    .popChangeHandler(com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler())
            )
        }
    }

    /**
     * Both arguments are ignored; the presenter gets the adapter's current endless page instead.
     */
    override fun onLoadMore(lastPosition: Int, currentPage: Int) {
        adapter?.let { presenter.onScrolledTo(it.getEndlessCurrentPage()) }
    }

    /**
     * Only order rows are handled and return true; header and progress rows return false.
     */
    override fun onItemClick(view: View, position: Int): Boolean {
        var result = false
        when (val item = adapter?.getItem(position)) {
            is OrderListItem -> {
                presenter.onOrderClicked(item.getOrderId())
                result = true
            }
            else -> {
                result = false
            }
        }
        return result
    }

    /**
     * Running out of items needs no action, since showOrders already drops the progress row.
     */
    override fun noMoreLoad(newItemsSize: Int) = Unit

    /**
     * Empties the list either way; true shows the empty layout with refresh enabled, false shows
     * the start-shift layout and disables pull to refresh.
     */
    override fun setContentVisible(visible: Boolean) {
        statusHeaders.clear()
        adapter?.clear()
        view?.apply {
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
        /**
         * Matched in onRequestPermissionsResult to pick out the location request.
         */
        private const val REQUEST_PERMISSIONS_CODE_LOCATION = 1
    }
}
