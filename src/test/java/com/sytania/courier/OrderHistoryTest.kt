/*
 * Robolectric tests of the order history screen, opened from the main screen's toolbar action,
 * plus a plain unit test of how OrderItemMapper groups orders by day. The screen tests share
 * `activity`, which only openHistory sets, so each of them calls it before using the list helpers.
 * Those helpers read the RecyclerView's adapter and the fake server's request log. The paging test
 * uses them to check which offset each page was fetched with.
 */
package com.sytania.courier

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytania.courier.data.model.response.Client
import com.sytania.courier.data.model.response.CourierStatus
import com.sytania.courier.data.model.response.Order
import com.sytania.courier.data.model.response.OrderPaymentType
import com.sytania.courier.data.model.response.OrderType
import com.sytania.courier.orderhistory.items.OrderDateItem
import com.sytania.courier.orderhistory.items.OrderItem
import com.sytania.courier.orderhistory.items.OrderItemMapper
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.sytania.courier.R
import java.time.Instant
import java.util.Date

/**
 * The Russian qualifiers make dates and strings Russian, which the tests match literally, such as
 * "01 июня" and "История заказов пуста".
 */
@Config(qualifiers = "ru")
class OrderHistoryTest : AppTest() {
    private lateinit var activity: Activity

    private fun openHistory() {
        signIn()
        // Waits until MainActivity shows some text, so the toolbar action exists before it is
        // clicked.
        activity = launch { it is MainActivity && texts(it).isNotEmpty() }
        activity.findViewById<View>(R.id.action_order_history).performClick()
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.orderList)
    @Suppress("UNCHECKED_CAST")
    private fun items() = (list().adapter as FlexibleAdapter<IFlexible<*>>).let { a -> (0 until a.itemCount).map { a.getItem(it) } }
    private fun orders() = items().filterIsInstance<OrderItem>().size
    /**
     * Jumps to the last adapter position so the paging footer comes into view; an empty adapter
     * would give position -1.
     */
    private fun scrollToEnd() = list().scrollToPosition(list().adapter!!.itemCount - 1)
    private fun shown(id: Int) = activity.findViewById<View>(id)?.isShown == true
    /**
     * Returns all text after "offset=" in the newest finished-orders request; last throws if no
     * such request was logged.
     */
    private fun lastOffset() = server.getRequestLog().last { "/orders/finished" in it }.substringAfter("offset=")

    /** 45 finished orders, one a day (more days than a page holds) but for a day that spans the first and second pages. */
    private val fortyFive: (MutableList<MutableMap<String, Any?>>) -> Unit = { orders ->
        val base = orders.first { it["id"] == "o-0985" }
        for (i in 1..43) orders.add(LinkedHashMap(base).apply {
            // Each copy is a fresh map built from order o-0985, so the base row is not changed;
            // numbers run from 899 down to 857, and with the two finished orders already seeded
            // this gives 45.
            put("id", "o-h$i"); put("number", 900 - i)
            // Days back are i for i up to 18 and i-1 after that, so o-h18 and o-h19 share a day 18
            // days before 29 May; the extra i minutes keep o-h18 newer, which puts it 20th (the
            // last on page 1) and o-h19 first on page 2.
            put("date_of_visit", Instant.parse("2025-05-29T12:00:00Z").minusSeconds(86400L * (if (i > 18) i - 1 else i)).minusSeconds(60L * i).toString())
        })
    }

    @Test
    fun showsFinishedOrdersByDayNewestFirstAndOpensOne() {
        openHistory()
        waitFor { "№ 985" in texts(activity) }
        // Keeps only order numbers and day headers, which shows each day above its orders, newest
        // first.
        assertEquals(listOf("01 июня", "№ 990", "30 мая", "№ 985"),
            texts(activity).filter { it.startsWith("№") || it.endsWith("июня") || it.endsWith("мая") })
        // Finds the view that shows this text in the window and clicks it, which opens that
        // order's details.
        find(activity.window.decorView, "№ 990").performClick()
        waitFor { "Заказ #990" in texts(activity) }
        assertTrue(texts(activity).containsAll(listOf("Заказ оплачен", "Состав заказа")))
    }

    @Test
    fun pagesBy20RetriesAFailedPageAndRefreshStartsOver() {
        reseed(fortyFive)
        openHistory()
        waitFor { orders() == 20 }
        // page 2 fails: the footer offers retry
        server.shutdown()
        // Scrolls again on each poll until the failing second page turns the footer into the retry
        // button.
        waitFor { scrollToEnd(); shown(R.id.loadRetry) }
        assertEquals(app.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast())
        reseed(fortyFive)
        signIn()
        // retry: the spinner footer while the page loads, then the page is added and paging goes on
        synchronized(server) {
            activity.findViewById<View>(R.id.loadRetry).performClick()
            // The spinner and the retry button must not be shown at the same time.
            waitFor { shown(R.id.loadProgress) && !shown(R.id.loadRetry) }
        }
        waitFor { orders() == 40 }
        // The second page is asked for after the first 20 orders.
        assertEquals("20", lastOffset())
        scrollToEnd()
        waitFor { orders() == 45 }
        // The third page starts at 40 and holds the 5 remaining orders.
        assertEquals("40", lastOffset())
        val days = items().filterIsInstance<OrderDateItem>()
        assertEquals(2 + 42, days.size) // each day once, also the one split over two pages
        // After the last page, no footer of either kind is left.
        assertTrue(!shown(R.id.loadProgress) && !shown(R.id.loadRetry))
        // pull to refresh: the first page again
        pull(activity.findViewById(R.id.swipeRefresh))
        waitFor { orders() == 20 && !activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing }
        // A refresh drops the earlier pages and fetches offset 0 again.
        assertEquals("0", lastOffset())
    }

    @Test
    fun showsEmptyViewWithoutFinishedOrders() {
        // Without finished orders the history request returns nothing, so the empty view is shown.
        reseed { orders -> orders.removeAll { it["courier_state"] == "finished" } }
        openHistory()
        waitFor { shown(R.id.orderListEmpty) }
        assertTrue("История заказов пуста" in texts(activity))
    }
}

/** Day grouping of the history (no Android needed). */
class OrderHistoryDaysTest {
    /**
     * Builds a finished delivery order in which only the id and visit time vary, which is all the
     * day grouping reads.
     */
    private fun order(id: String, visit: String) = Order(id, Client("cl", "client", null, null, null, null), 1, null, null, "", "", 0.0,
        CourierStatus.ORDER_STATUS_FINISHED, false, 1, Date.from(Instant.parse(visit)), OrderType.ORDER_TYPE_DELIVERY, 100.0, 0.0, null,
        false, OrderPaymentType.CASH)

    @Test
    fun ordersAreSortedNewestFirstAndShareTheirDayAcrossPages() {
        // One mapper serves every page, because it keeps the day headers it has made.
        val mapper = OrderItemMapper()
        val page1 = mapper.toItems(listOf(order("a", "2025-05-30T09:00:00Z"), order("b", "2025-06-01T10:00:00Z"), order("c", "2025-05-30T18:00:00Z")))
            .map { it as OrderItem }
        // b (1 June) is newest, then c (30 May 18:00), then a (30 May 09:00).
        assertEquals(listOf("b", "c", "a"), page1.map { it.id })
        assertSame(page1[1].header, page1[2].header)
        assertNotSame(page1[0].header, page1[1].header)
        val page2 = mapper.toItems(listOf(order("d", "2025-05-30T08:00:00Z"))).map { it as OrderItem }
        // d falls on 30 May, so it reuses page 1's header instance rather than opening that day
        // again.
        assertSame(page1[2].header, page2[0].header)
        // a refresh starts the days over
        assertNotSame(page1[2].header, (mapper.remapOrders(listOf(order("d", "2025-05-30T08:00:00Z")))[0] as OrderItem).header)
    }
}
