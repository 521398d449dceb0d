/*
 * Drives the main screen's active-orders list against the local courier server and waits on the
 * main looper for the list to follow. seedActive rewrites the seed and restarts the server on the
 * same port, so a test controls how many active orders exist and in which states. The tests check
 * grouping under counted status headers, paging by 20 with count and offset in the query, reloads
 * from a pull or a broadcast, the error on a failed page, and opening a row's details through the
 * activity's router.
 */
package com.sytania.courier

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Conductor
import com.squareup.moshi.Moshi
import com.sytania.courier.order.OrderInfoController
import com.sytania.courier.orders.list.item.OrderListItem
import com.sytania.courier.server.CourierServer
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config
import ru.sytania.courier.R

/** Restarts the server with petrova's active orders o-3000, o-3001, ... in [states], each visit later than the last. */
@Suppress("UNCHECKED_CAST")
fun AppTest.seedActive(vararg states: String) {
    // The Any adapter parses the seed into plain maps and lists, so orders can be copied and
    // edited without the app's model classes.
    val json = Moshi.Builder().build().adapter(Any::class.java)
    val seed = json.fromJson(CourierServer::class.java.getResource("/courier-seed.json")!!.readText()) as MutableMap<String, Any?>
    val orders = seed["orders"] as MutableList<Map<String, Any?>>
    // The seeded order o-2001 is the template for every new order and is removed, so it does not
    // show beside its copies.
    val template = orders.first { it["id"] == "o-2001" }
    orders.remove(template)
    // The map plus keeps every template field and overrides only id, number, state and visit time.
    // For example, the third state gets o-3002, number 3002 and minute 02, so the visit times rise
    // in argument order.
    states.forEachIndexed { i, state ->
        orders += template + mapOf("id" to "o-${3000 + i}", "number" to 3000 + i, "courier_state" to state,
            "date_of_visit" to "2025-06-03T10:%02d:00Z".format(i))
    }
    // The port is read before shutdown, and the new server starts on it, so the app's API address
    // still reaches the server.
    val port = java.net.URI(server.url()).port
    server.shutdown()
    server = CourierServer(json.toJson(seed).byteInputStream()).apply { start(port) }
}

fun Activity.orderList(): RecyclerView = findViewById(R.id.orderList)

/**
 * A very tall screen lets every seeded row lay out at once, so texts() sees them all without
 * scrolling.
 */
@Config(qualifiers = "h2000dp")
class ActiveOrdersTest : AppTest() {
    // Waits for order 2001's row, so the first page has loaded before the test acts.
    private fun openPetrova() = openMain("petrova", "pass4321").also { a -> waitFor { texts(a).contains("№ 2001") } }

    // Blocks the test thread while the request runs on io, so the order is finished on the server
    // before the next step.
    private fun finishOnServer(orderId: String) =
        SytaniaApp.appComponent.getApiRepository().markOrderFinished(orderId).subscribeOn(Schedulers.io()).blockingAwait()

    // Keeps only order rows, leaving out headers, so the ids follow list order.
    private fun orderIds(a: Activity) =
        (a.orderList().adapter as FlexibleAdapter<*>).currentItems.filterIsInstance<OrderListItem>().map { it.getOrderId() }

    @Test
    fun ordersAreGroupedUnderCountedStatusHeadersInTheStatesOrder() {
        // Six orders in mixed states; the expected list shows that groups follow a fixed state
        // order and not the order of first appearance.
        seedActive("on_way", "courier-assigned", "courier-arrived", "courier-assigned", "courier-accepted", "picking_up_order")
        val a = openMain("petrova", "pass4321")
        waitFor { texts(a).contains("№ 3005") }
        val titles = setOf("Назначен", "Принят к выполнению", "Прибыл в ресторан", "Сборка заказа", "В пути")
        // Filtering to titles, order numbers and bare integers leaves each header's title and
        // count, then its rows. For example, courier-assigned orders 3001 and 3003 share one
        // header with count 2.
        assertEquals(listOf("Назначен", "2", "№ 3001", "№ 3003", "Принят к выполнению", "1", "№ 3004", "Прибыл в ресторан", "1",
            "№ 3002", "В пути", "1", "№ 3000", "Сборка заказа", "1", "№ 3005"),
            texts(a.orderList()).filter { it in titles || it.startsWith("№") || it.toIntOrNull() != null })
    }

    @Test
    fun nextPageAsksForCountAndOffsetAndAddsToTheFirst() {
        // Twenty-five orders are one full page of 20 plus five more.
        seedActive(*Array(25) { "courier-assigned" })
        val a = openMain("petrova", "pass4321")
        waitFor { orderIds(a).size == 20 }
        // Scrolling to the last item triggers the next page load.
        a.orderList().scrollToPosition(a.orderList().adapter!!.itemCount - 1)
        waitFor { orderIds(a).size == 25 }
        assertEquals((0 until 25).map { "o-${3000 + it}" }, orderIds(a))
        // The second request's offset, 20, equals the size of the first page.
        assertEquals(listOf("count=20&offset=0", "count=20&offset=20"),
            server.getRequestLog().filter { "/orders/active" in it }.map { it.substringAfter('?') })
    }

    @Test
    fun pullToRefreshReloadsAndShowsTheEmptyView() {
        val a = openPetrova()
        // The order is finished without the app knowing, so only a reload can drop it from the
        // list.
        finishOnServer("o-2001")
        pull(a.findViewById(R.id.swipeRefresh))
        waitFor { a.shown(R.id.emptyLayout) }
        assertFalse(texts(a).contains("№ 2001"))
    }

    /** A page that fails to load (a loaded one would come from the cache) shows the message. */
    @Test
    fun failedPageShowsTheMessage() {
        seedActive(*Array(25) { "courier-assigned" })
        val a = openMain("petrova", "pass4321")
        waitFor { orderIds(a).size == 20 }
        // With the server down, the next page cannot load; the first 20 rows stay.
        server.shutdown()
        a.orderList().scrollToPosition(a.orderList().adapter!!.itemCount - 1)
        waitFor { texts(a).contains(app.getString(R.string.error_internet)) }
    }

    @Test
    fun updateBroadcastRefreshesTheList() {
        val a = openPetrova()
        finishOnServer("o-2001")
        // Only the 'update' local broadcast triggers the reload here; nothing else touches the
        // list.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("update"))
        waitFor { a.shown(R.id.emptyLayout) && !texts(a).contains("№ 2001") }
    }

    @Test
    fun tappingAnOrderOpensItsDetails() {
        val a = openPetrova()
        // Position 1 is order 2001's row, under its status header at position 0.
        a.orderList().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Called on an activity and container that already have a router, so this returns that
        // router with the pushed details screen on its backstack.
        val router = Conductor.attachRouter(a, a.findViewById(R.id.routerContainer), null)
        waitFor { (router.backstack.last().controller as? OrderInfoController)?.view?.let { texts(it).contains("Заказ #2001") } == true }
    }
}
