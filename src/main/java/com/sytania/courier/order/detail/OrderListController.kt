/*
 * Shows a list of orders in a FlexibleAdapter-backed RecyclerView with pull-to-refresh, paging on
 * scroll and an empty-state panel. The injected presenter drives it through the OrderListView
 * calls: showItems replaces the list, appendItems adds a page, and enableLoadMore and onRetry set
 * the shared ProgressItem's loading flag. A tap on an order goes to openOrder, and the presenter
 * answers with openOrderDetails. The presenter is attached when the view enters, destroyed when it
 * exits and detached when the view is destroyed.
 */
package com.sytania.courier.order.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.sytania.courier.SytaniaApp
import com.sytania.courier.ViewIds
import com.sytania.courier.base.BaseController
import com.sytania.courier.order.detail.di.DaggerDetailComponent
import com.sytania.courier.order.detail.di.OrderListModule
import com.sytania.courier.orderhistory.items.OrderItem
import com.sytania.courier.orderhistory.items.ProgressItem
import com.sytania.courier.di.status.ScrollableToTop
import com.sytania.courier.order.OrderInfoController
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.sytania.courier.R

class OrderListController : BaseController(), OrderListView,
    FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.EndlessScrollListener,
    ScrollableToTop,
    ProgressItem.RetryListener {

    companion object {
        /**
         * Argument key; when it is set, the list is built without endless paging.
         */
        private const val TEST_KEY = "extra_test_mode"
    }

    private val testModeLazy = lazy { args.getBoolean(TEST_KEY, false) }
    /**
     * One progress item is shared by endless paging and retry, and this controller receives its
     * retry callback.
     */
    private val loadMoreListener = ProgressItem(this)
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null

    @Inject
    lateinit var presenter: OrderListPresenter

    init {
        // Dependencies are injected at construction, so presenter is ready before onCreateView.
        injectDependency()
    }


    private fun injectDependency() {
        DaggerDetailComponent.builder()
            .appComponent(SytaniaApp.appComponent)
            .detailModule(OrderListModule())
            .build()
            .inject(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.controller_order_list, container, false)
        setupList(v)
        return v
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter.detach()
    }

    override fun onViewEntered(view: View) {
        super.onViewEntered(view)
        presenter.attachView(this)
    }

    override fun onViewExited(view: View) {
        super.onViewExited(view)
        presenter.destroy()
    }

    override fun onRetry() {
        // Clears the progress item's loading flag, redraws it with PAYLOAD and asks again for the
        // adapter's current endless page.
        adapter?.let {
            loadMoreListener.loading = false
            it.updateItem(loadMoreListener, ProgressItem.PAYLOAD)

            // The presenter takes the offset from the orders it holds, not from this page number.
            presenter.loadPage(it.getEndlessCurrentPage())
        }
    }

    override fun showError(error: String) {
        view?.let {
            Toast.makeText(it.context, error, Toast.LENGTH_LONG).show()
        }
    }

    override fun showLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
    }

    override fun showItems(itemList: List<IFlexible<*>>) {
        adapter?.let {
            it.clear()
            it.addItems(0, itemList)
            // Passing an empty list marks any load in progress as finished before the paging
            // decision below.
            it.onLoadMoreComplete(emptyList<IFlexible<*>>())

            // A partial last page means there is nothing more to fetch. For example, with a
            // PAGE_SIZE of 20, 45 items leave 5 and paging stops, while 40 leave 0 and the
            // progress item is put back with its flag cleared. An empty list also leaves 0.
            if (itemList.size % OrderHistoryPresenterImpl.PAGE_SIZE > 0) it.setEndlessProgressItem(null)
            else {
                loadMoreListener.loading = false
                it.setEndlessProgressItem(loadMoreListener)
            }
        }

        view?.let {
            it.findViewById<RecyclerView>(ViewIds.orderList).visibility = View.VISIBLE
            it.findViewById<LinearLayout>(ViewIds.orderListEmpty).visibility = View.INVISIBLE
        }
    }

    override fun appendItems(itemList: List<IFlexible<*>>) {
        // A failed page switched endless loading off, so a page loaded by retry switches it on again.
        adapter?.setEndlessProgressItem(loadMoreListener)
        adapter?.onLoadMoreComplete(itemList)
    }

    override fun enableLoadMore() {
        adapter?.let {
            // Finishes the pending load with no items and passes the adapter a delay of one hour
            // (3,600,000 ms), then sets the shared item's loading flag and redraws it with
            // PAYLOAD.
            it.onLoadMoreComplete(emptyList<IFlexible<*>>(), TimeUnit.HOURS.toMillis(1))
            loadMoreListener.loading = true
            it.updateItem(loadMoreListener, ProgressItem.PAYLOAD)
        }
    }

    override fun showEmptyState() {
        adapter?.clear()
        view?.let {
            it.findViewById<RecyclerView>(ViewIds.orderList).visibility = View.INVISIBLE
            it.findViewById<LinearLayout>(ViewIds.orderListEmpty).visibility = View.VISIBLE
        }
    }

    override fun openOrderDetails(orderId: String) {
        // Opens the detail screen with a horizontal slide both ways and sets this controller as
        // its target controller.
        val controller = OrderInfoController.newInstance(orderId)
        controller.setTargetController(this)
        // push through the parent's router when nested
        val targetRouter = parentController?.router ?: router
        val transaction = RouterTransaction.with(controller)
        transaction.pushChangeHandler(com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler())
        transaction.popChangeHandler(com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler())
        targetRouter.pushController(transaction)
    }


    override fun scrollToTop() {
        view?.let {
            it.findViewById<RecyclerView>(ViewIds.orderList)?.let {
                // Posting puts the scroll on the view's message queue instead of running it inside
                // the current call.
                it.post(ScrollToTopRunnable(it))
            }
        }
    }

    override fun onItemClick(
        view: View?,
        position: Int
    ): Boolean {
        adapter?.let {
            val item = it.getItem(position)
            // Only order rows react; a tap on any other item returns false.
            if (item is OrderItem) {
                presenter.openOrder(item.id)
                return true
            }
        }
        return false
    }

    override fun onLoadMore(
        lastPosition: Int,
        currentPage: Int
    ) {
        presenter.loadPage(currentPage)
    }

    /**
     * Left empty: running out of pages is handled in showItems through the progress item.
     */
    override fun noMoreLoad(newItemsSize: Int) {
    }

    private fun isTestMode(): Boolean {
        return testModeLazy.value
    }

    private fun setupList(v: View) {
        val recyclerView = v.findViewById<RecyclerView>(ViewIds.orderList)

        //configure adapter
        recyclerView.setHasFixedSize(true)

        // Written to a class-wide field, so it sets the smooth-scroll speed for every
        // TopSnappedSmoothScroller, not only this list.
        eu.davidea.flexibleadapter.common.TopSnappedSmoothScroller.MILLISECONDS_PER_INCH = 25f
        val layoutManager = SmoothScrollLinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager

        adapter = FlexibleAdapter(emptyList<IFlexible<*>>(), this, true)
        adapter!!.setDisplayHeadersAtStartUp(true)
        // In test mode no endless listener or page size is set, so scrolling never calls
        // onLoadMore.
        if (!isTestMode()) {
            adapter!!.setEndlessScrollListener(this, loadMoreListener)
            adapter!!.setEndlessPageSize(OrderHistoryPresenterImpl.PAGE_SIZE)
        }
        recyclerView.adapter = adapter

        //configure item decoration
        val decoration = eu.davidea.flexibleadapter.common.FlexibleItemDecoration(recyclerView.context)
        // Dividers are drawn only for items whose view type is the date layout or the order
        // layout, including after the last item.
        decoration.withDivider(
            R.drawable.order_list_divider,
            R.layout.item_order_history_date,
            R.layout.item_order_history_order
        )
        decoration.withDrawDividerOnLastItem(true)
        recyclerView.addItemDecoration(decoration)

        val refresh = v.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        refresh.setColorSchemeResources(R.color.colorPrimaryBlue)
        // Pull-to-refresh only calls presenter.refresh; the spinner is turned off later through
        // hideLoading.
        refresh.setOnRefreshListener {
            presenter.refresh()
        }
    }

}
