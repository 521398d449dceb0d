/*
 * Shows one courier order as a scrollable list of rows and lets the courier act on it. The
 * injected presenter pushes data in through the OrderDetailsScreen callbacks. showStatus turns
 * each OrderInfo into a freshly built list of flexible items and swaps it into the adapter. Row
 * taps come back through onItemClick and the point listener callbacks and go on to the presenter,
 * and a phone call first passes through a permission request. The views and the adapter exist only
 * between onCreateView and onDestroyView, so every method that touches them tolerates their
 * absence.
 */
package com.sytania.courier.order

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.snackbar.Snackbar
import com.sytania.courier.SytaniaApp
import com.sytania.courier.ViewIds
import com.sytania.courier.base.BaseController
import com.sytania.courier.chooser.AlertDialogParams
import com.sytania.courier.chooser.ChooserDialog
import com.sytania.courier.data.model.response.CourierStatus
import com.sytania.courier.data.model.response.CourierTaskType
import com.sytania.courier.data.model.response.DestinationPoint
import com.sytania.courier.data.model.response.OrderInfo
import com.sytania.courier.data.model.response.OrderPaymentType
import com.sytania.courier.data.model.response.OrderType
import com.sytania.courier.data.model.response.getFinalPrice
import com.sytania.courier.order.di.OrderComponentImpl
import com.sytania.courier.order.di.OrderModule
import com.sytania.courier.order.item.AccentButtonItem
import com.sytania.courier.order.item.AsapItem
import com.sytania.courier.order.item.CourierTaskItem
import com.sytania.courier.order.item.DestinationPointItem
import com.sytania.courier.order.item.DestinationPointItem.DestinationPointListener
import com.sytania.courier.order.item.DishConfirmItem
import com.sytania.courier.order.item.DishItem
import com.sytania.courier.order.item.DividerItem
import com.sytania.courier.order.item.TextItem
import com.sytania.courier.order.item.TextValueItem
import com.sytania.courier.order.item.TutorialItem
import com.sytania.courier.util.RelativeDateFormatter
import com.sytania.courier.util.getRouteIntents
import com.sytania.courier.util.config.ConfigStore
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.items.IFlexible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.text.DecimalFormat
import javax.inject.Inject
import ru.sytania.courier.R

/**
 * Serves at once as the presenter's screen, the adapter's click listener and the listener for
 * pickup and destination point rows, so all three routes of user and data events meet in this
 * object.
 */
class OrderInfoController(args: Bundle) : BaseController(args),
                                          OrderDetailsScreen,
                                          OnItemClickListener,
                                          DestinationPointListener {

    /**
     * Filled by component.setPresenter(this) in init; being lateinit, any read before that call
     * throws.
     */
    @Inject lateinit var presenter: OrderDetailPresenter
    /**
     * Used here only to request CALL_PHONE, giving back a stream with one granted-or-not boolean.
     */
    @Inject lateinit var permissionHandler: ConfigStore

    /**
     * Null until setupRecyclerView runs, and every use goes through ?., so presenter callbacks
     * arriving without a view do nothing.
     */
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null
    /**
     * Keeps at most two decimals and drops trailing zeros: 150.0 gives "150", 12.5 gives "12.5",
     * 99.456 gives "99.46".
     */
    private val priceFormat = DecimalFormat("#.##")
    /**
     * Holds permission subscriptions and is cleared in onDestroyView, so a result that arrives
     * after the view is gone starts no dial.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read once from the arguments; the !! throws if the key is absent, and newInstance always
     * sets it.
     */
    private val orderId by lazy { args.getString(EXTRA_ORDER_ID)!! }
    /**
     * One pool shared by every DishConfirmItem built in showStatus, and it lives as long as the
     * controller, across list rebuilds.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * Builds the order component from the app component, injects the fields and hands the
     * presenter its order id.
     */
    init {
        val component = OrderComponentImpl.builder()
            .appComponent(SytaniaApp.appComponent)
            .orderModule(OrderModule())
            .build()

        component.setPresenter(this)
        // The presenter must know the order id before any view attaches, so this runs right after
        // injection and before onCreateView or onViewEntered can reach it.
        presenter.setOrderId(orderId)

        // Without this the home arrow would never reach onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    companion object {
        /**
         * Stores the id under the private key that orderId reads back.
         */
        fun newInstance(orderId: String) = OrderInfoController(
            Bundle().apply { putString(EXTRA_ORDER_ID, orderId) }
        )

        private const val EXTRA_ORDER_ID = "OrderInfoController.EXTRA_ORDER_ID"
    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow, but only when the host is
     * an AppCompatActivity.
     */
    private fun setupToolbar(rootView: View) {
        (activity as? AppCompatActivity)?.let {
            it.setSupportActionBar(rootView.findViewById<Toolbar>(ViewIds.orderInfoToolbar))
            it.setTitle(R.string.order_info_title)

            it.supportActionBar?.apply {
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        }

        // Stays 0 when the platform dimension is not found, which leaves the spacer view
        // collapsed.
        var statusBarHeight = 0
        // getIdentifier returns 0 when no such resource exists, hence the > 0 check below.
        val resourceId = rootView.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        if (resourceId > 0) {
            statusBarHeight = rootView.resources.getDimensionPixelSize(resourceId)
        }

        // Push the content below the system status bar
        val params = rootView.findViewById<View>(ViewIds.orderInfoStatusBar).layoutParams as ViewGroup.MarginLayoutParams
        params.height = statusBarHeight
        rootView.findViewById<View>(ViewIds.orderInfoStatusBar).layoutParams = params
    }

    private fun setupRecyclerView(rootView: View) {
        // Starts empty; showStatus fills it.
        adapter = FlexibleAdapter<IFlexible<*>>(emptyList(), this)
            .apply { setMode(2) }

        val list: RecyclerView = rootView.findViewById(ViewIds.orderInfoList)
        list.setHasFixedSize(true)
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter

        // Draws the divider drawable after rows whose layout is item_order_info_dish, including
        // the last one.
        val dividerItemDecoration = FlexibleItemDecoration(list.context)
            .withDivider(R.drawable.dish_info_list_divider, R.layout.item_order_info_dish)
            .withDrawDividerOnLastItem(true)

        list.addItemDecoration(dividerItemDecoration)

        val refresher: SwipeRefreshLayout = rootView.findViewById(ViewIds.orderInfoRefresher)
        refresher.setColorSchemeResources(R.color.colorPrimaryBlue)
        // Pull-to-refresh asks the presenter to reload; the spinner is stopped through
        // hideProgress.
        refresher.setOnRefreshListener { presenter.refresh() }
    }

    private fun showPhoneError() {
        activity?.getString(R.string.error_phone)?.let { showError(it) }
    }

    /**
     * A true call flag uses ACTION_CALL and places the call at once, while false uses ACTION_DIAL
     * and only opens the dialer. A '+' is always prefixed, so "123" becomes "tel:+123"; nothing
     * happens without an activity.
     */
    private fun dialPhone(call: Boolean, number: String) {
        val activity = activity
        if (activity != null) {

            val intent = if (call) {
                Intent(Intent.ACTION_CALL, Uri.parse("tel:+$number"))
            } else {
                Intent(Intent.ACTION_DIAL, Uri.parse("tel:+$number"))
            }

            when {
                // With no app able to handle the intent, an error snackbar is shown instead of
                // starting it.
                intent.resolveActivity(activity.packageManager) != null -> startActivity(intent)
                else -> showPhoneError()
            }
        }
    }

    private fun setToolbarTitle(title: String?) {
        (activity as? AppCompatActivity)?.setTitle(title)
    }

    /**
     * Lets the base class handle back first and only then pops this controller; the result says
     * whether back was consumed.
     */
    override fun handleBack() = super.handleBack() || router.popCurrentController()


    /**
     * Builds route intents for the coordinates and shows them in a ChooserDialog pushed on this
     * router with a fade in and out.
     */
    override fun showLocation(lat: Double, lon: Double) {
        val activity = activity
        if (activity != null) {
            val intents = getRouteIntents(activity, lat, lon)

            router.pushController(
                RouterTransaction.with(
                    ChooserDialog(intents)
                ).pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
                    .popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.controller_order_info, container, false)

        setupToolbar(rootView)
        setupRecyclerView(rootView)

        return rootView
    }

    /**
     * Ends the presenter's link to this controller for good, after the view callbacks have already
     * run.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    /**
     * Drops pending permission subscriptions before telling the presenter the view no longer
     * exists.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        disposables.clear()
        presenter.viewDestroyed()
    }

    /**
     * Only the up arrow is handled and it behaves like back; any other item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> handleBack()
        else -> false
    }

    /**
     * Anchored to the container view; with no view the message is dropped.
     */
    override fun showError(error: String) {
        view?.let {
            Snackbar.make(it.findViewById<ConstraintLayout>(ViewIds.orderInfoContainer), error, Snackbar.LENGTH_LONG)
                .show()
        }
    }

    override fun showProgress() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.orderInfoRefresher)?.isRefreshing = true
    }

    override fun hideProgress() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.orderInfoRefresher)?.isRefreshing = false
    }

    /**
     * Empties the list; a no-op before the adapter exists.
     */
    override fun clear() {
        adapter?.clear()
    }

    /**
     * Items are bulleted one per line, so ["Soup", "Tea"] gives "• Soup\n • Tea". The dialog is
     * not cancelable, so the courier has to dismiss it explicitly.
     */
    override fun showServices(dishes: List<String>) {
        val dishesString = dishes.joinToString(separator = "\n \u2022 ", prefix = "\u2022 ")

        router.pushController(
            RouterTransaction.with(
                AlertDialogParams(
                    "Проверьте наличие блюд",
                    "Убедитесь, что следующие блюда в наличии и отметьте их галочками: \n $dishesString",
                    cancelable = false)
            ).pushChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false))
                .popChangeHandler(com.bluelinelabs.conductor.changehandler.FadeChangeHandler())
        )
    }

    override fun onPointEdit(point: DestinationPoint) {
        presenter.showDestination(point)
    }

    /**
     * Only dish confirmation rows and the action button consume a tap; every other row returns
     * false.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        val flexItem = adapter?.getItem(position)

        return when (flexItem) {
            is DishConfirmItem   -> {
                // Toggling happens first, so isSelected below reads the new state;
                // notifyItemChanged redraws the row to show it.
                adapter?.toggleSelection(position)
                adapter?.notifyItemChanged(position)
                val orderedDish = flexItem.orderedDish
                // With no adapter the dish is reported as unchecked.
                presenter.setDishChecked(orderedDish, adapter?.isSelected(position) ?: false)
                true
            }
            is AccentButtonItem -> {
                // The action button always advances the order status, whatever its label says.
                presenter.changeStatus()
                true
            }
            else                 -> false
        }
    }

    /**
     * The permission result picks the intent: granted places the call directly, denied falls back
     * to the dialer, and a stream error shows the phone error.
     */
    override fun onPermissionCall(number: String) {
        activity?.let {
            val d = permissionHandler.requestPermission(it, Manifest.permission.CALL_PHONE)
                .subscribe({ isGranted -> dialPhone(isGranted, number) },
                    {
                        showPhoneError()
                    })

            d.addTo(disposables)
        }
    }

    override fun onPointCall(point: DestinationPoint) {
        // Points without a client phone do nothing.
        point.clientPhone?.let { presenter.call(it) }
    }

    /**
     * Rebuilds every row from scratch in a fixed order: prices and payment, times, pickup point,
     * courier tasks, order contents by state, comment, tutorial, destination and a state-dependent
     * action button. The adapter is then cleared and refilled.
     */
    override fun showStatus(orderInfo: OrderInfo, @StringRes tutorialRes: Int?) {

        setToolbarTitle("Заказ #${orderInfo.number}")

        val flexItems = mutableListOf<IFlexible<*>>()

        if (orderInfo.orderType == OrderType.ORDER_TYPE_DELIVERY) {
            // Delivery orders get a row saying whether the courier buys the order, with the price
            // when true.
            val shop = when (orderInfo.courierShouldBuyOrder) {
                true -> "Да (${priceFormat.format(orderInfo.price)} руб.)"
                false -> "Нет"
            }

            flexItems.add(TextValueItem(R.string.redeem_order, shop))
        }

        // False when courierTasks is null, so no extra receipt text is appended.
        val containsBuyItems = orderInfo.courierTasks?.any { it.taskType == CourierTaskType.BUY_ITEMS }
            ?: false

        // A final price of 450.0 shows "450 ₽", followed by the additional receipt text when any
        // task is BUY_ITEMS.
        flexItems.add(
            TextValueItem(R.string.to_pay,
                "${priceFormat.format(orderInfo.getFinalPrice())} ₽${if (containsBuyItems) resources?.getString(
                    R.string.additional_receipt_cost) ?: "" else ""}",
                true)
        )

        // Courier-type orders show the payment type's courier title; every other type shows the
        // plain title.
        val paymentType = when (orderInfo.orderType) {
            OrderType.ORDER_TYPE_COURIER -> orderInfo.paymentType.courierTitle
            else -> orderInfo.paymentType.title
        }

        flexItems.add(
            TextValueItem(R.string.payment_type, paymentType)
        )

        // The change row appears only for cash payment with a non-null change amount.
        if (orderInfo.paymentType == OrderPaymentType.CASH && orderInfo.changeAmount != null) {
            flexItems.add(
                TextValueItem(R.string.change_from, priceFormat.format(orderInfo.changeAmount) + "₽")
            )
        }

        // Delivery shows a pickup time only when the order is not as-soon-as-possible, while
        // courier orders always get the row, using the warning text in that case.
        when (orderInfo.orderType) {
            OrderType.ORDER_TYPE_DELIVERY -> {
                if (!orderInfo.asFastAsPossible) {
                    flexItems.add(
                        TextValueItem(R.string.pickup_time_delivery,
                            RelativeDateFormatter.formatRelative(orderInfo.cookingFinishDate, resources),
                            false))
                }
            }
            OrderType.ORDER_TYPE_COURIER -> {
                val pickupTime = if (orderInfo.asFastAsPossible) {
                    resources?.getString(R.string.asap_warning) ?: ""
                } else {
                    RelativeDateFormatter.formatRelative(orderInfo.cookingFinishDate, resources)
                }

                flexItems.add(
                    TextValueItem(R.string.pickup_time_courier,
                        pickupTime,
                        false)
                )
            }
            else -> {}
        }

        flexItems.add(
            TextValueItem(R.string.delivery_time,
                RelativeDateFormatter.formatRelative(orderInfo.visitDate, resources),
                false)
        )

        if (orderInfo.asFastAsPossible) {
            flexItems.add(AsapItem(R.string.asap_warning))
        }

        // The pickup block appears only when a start point exists; its place name and instruction
        // may each be null.
        orderInfo.startPoint?.let {
            flexItems.add(DividerItem())

            val unitName = orderInfo.place?.name
            val courierPickup = orderInfo.place?.courierInstruction

            flexItems.add(DestinationPointItem(R.string.pickup_point_title, unitName, it, courierPickup,
                this))

            flexItems.add(DividerItem())
        }

        // A null or empty task list adds nothing, not even the title row.
        orderInfo.courierTasks?.apply {
            if (isNotEmpty()) {
                flexItems.add(DividerItem())

                flexItems.add(
                    TextValueItem(R.string.courier_tasks_title, "")
                )

                flexItems.addAll(map { CourierTaskItem(it) })
                flexItems.add(DividerItem())
            }
        }

        // Arrived orders list dishes as checkable rows; on-the-way and finished orders list them
        // read-only with line prices.
        when (orderInfo.state) {
            CourierStatus.ORDER_STATUS_ARRIVED  -> {
                if (orderInfo.orderType == OrderType.ORDER_TYPE_DELIVERY) {
                    flexItems.add(
                        AsapItem(R.string.resposibillity_warning)
                    )

                    flexItems.add(DividerItem())
                }

                flexItems.add(
                    TextValueItem(R.string.order_content, "")
                )

                orderInfo.servicesText?.apply {
                    if (isNotEmpty()) {
                        flexItems.add(TextItem(this))
                    }
                }

                orderInfo.services.forEach {
                    // The last flag is true for courier-type orders.
                    flexItems.add(DishConfirmItem(viewPool,
                        it, (orderInfo.orderType == OrderType.ORDER_TYPE_COURIER)))
                }

                if (orderInfo.orderType == OrderType.ORDER_TYPE_DELIVERY) {
                    flexItems.add(
                        TextValueItem(R.string.tools_count,
                            orderInfo.userCount.toString()
                        )
                    )
                }

                flexItems.add(DividerItem())
            }
            CourierStatus.ORDER_STATUS_FINISHED,
            CourierStatus.ORDER_STATUS_ON_WAY   -> {
                flexItems.add(
                    TextValueItem(R.string.order_content, "")
                )

                orderInfo.servicesText?.apply {
                    if (isNotEmpty()) {
                        flexItems.add(TextItem(this))
                    }
                }

                orderInfo.services.forEach {
                    // The amount-and-measure subtitle is set only for courier orders whose dish
                    // has an amount.
                    val title = if (orderInfo.orderType == OrderType.ORDER_TYPE_COURIER && it.dish.amount != null) {
                        "${it.dish.amount} ${it.dish.measure.title}"
                    } else null

                    flexItems.add(DishItem(it.id,
                        it.dish.photo?.thumbnail,
                        it.price?.let { price ->
                            priceFormat.format(price.toDouble() * (if (it.count > 0) it.count.toDouble() else 1.0))
                        } ?: "",
                        it.dish.name,
                        it.count,
                        it.comment,
                        title
                        ))
                }

                if (orderInfo.orderType == OrderType.ORDER_TYPE_DELIVERY) {
                    flexItems.add(
                        TextValueItem(R.string.tools_count,
                            orderInfo.userCount.toString()
                        )
                    )
                }

                flexItems.add(DividerItem())
            }
            else                                -> { // do nothing
            }
        }

        // The comment row is skipped for null or empty comments.
        if (!orderInfo.comment.isNullOrEmpty()) {
            flexItems.add(
                TextValueItem(R.string.order_info_comment_title, orderInfo.comment.toString())
            )
        }

        if (tutorialRes != null) {
            flexItems.add(TutorialItem(tutorialRes))

            flexItems.add(DividerItem())
        }

        // The property is read again with !! because the null check does not carry over to a
        // second read of it.
        if (orderInfo.delivery != null) {
            flexItems.add(DividerItem())

            flexItems.add(
                DestinationPointItem(R.string.destination_point_title, null, orderInfo.delivery!!, null, this))

            flexItems.add(DividerItem())
        }

        // The button label follows the state, and each tap goes to presenter.changeStatus; the
        // other states get no button.
        when (orderInfo.state) {
            CourierStatus.ORDER_STATUS_ARRIVED,
            CourierStatus.PICKING_UP_ORDER      -> {
                flexItems.add(DividerItem())
                flexItems.add(AccentButtonItem(R.string.went_to_client))
            }
            CourierStatus.ORDER_STATUS_ACCEPTED -> {
                flexItems.add(DividerItem())
                flexItems.add(AccentButtonItem(R.string.arrived_to_restaurant))
            }
            CourierStatus.ORDER_STATUS_ASSIGNED -> {
                flexItems.add(DividerItem())
                flexItems.add(AccentButtonItem(R.string.take_to_work))
            }
            CourierStatus.ORDER_STATUS_ON_WAY   -> {
                flexItems.add(DividerItem())
                flexItems.add(AccentButtonItem(R.string.order_delivered))
            }
            else                              -> {
            }
        }

        // Replaces all rows at once rather than diffing, so selection made through toggleSelection
        // is not carried over.
        adapter?.apply {
            clear()
            addItems(0, flexItems)
        }
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        // The presenter gets this screen only while the view is attached; the matching release is
        // in onDestroy and onViewExited.
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        // Runs on each exit from the window, while detach in onDestroy runs once when the
        // controller is destroyed.
        presenter.destroy()
    }
}
