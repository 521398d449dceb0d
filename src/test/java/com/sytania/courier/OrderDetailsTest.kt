/*
 * Exercises the order details screen, pushed for a seeded order onto a router in MainActivity's
 * container. The tests check the rows that follow from order type, payment and state, and the
 * status button that walks an order through its states. Before the order leaves the restaurant, a
 * dialog lists the dishes not yet checked. They also check refreshing, the route and call actions,
 * and server errors. A status move is confirmed on both sides: the server's stored status, and the
 * button the screen shows next. find, pull and reseed are file-level helpers: they locate a text's
 * row, fire a refresh listener by reflection, and restart the server with edited orders.
 */
package com.sytania.courier

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.squareup.moshi.Moshi
import com.sytania.courier.order.OrderInfoController
import com.sytania.courier.server.CourierServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import ru.sytania.courier.R
import java.io.ByteArrayInputStream

/** The view under [root] showing [text]: the row holding it when it sits in a list. */
fun AppTest.find(root: View, text: String): View {
    // A depth-first search for the first shown TextView whose text equals the target exactly.
    fun search(v: View): View? = when {
        v is TextView && v.isShown && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { search(v.getChildAt(it)) }
        else -> null
    }
    // Fails with the shown texts listed, so a missing text is easy to read in the report.
    var v = search(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
    // Climbs to the child of the nearest RecyclerView ancestor, which is the row holding the text.
    while (v.parent is View && v.parent !is RecyclerView) v = v.parent as View
    // With no RecyclerView above it, the same TextView is found again and returned. For example, a
    // label inside a list row gives the row, and a label outside any list gives the label itself.
    return if (v.parent is RecyclerView) v else search(root)!!
}

/** Pulls [refresher] down as the user does: its refresh listener runs. */
fun pull(refresher: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    .apply { isAccessible = true }.get(refresher) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

/** Restarts the server with the seed's orders changed by [edit]. */
@Suppress("UNCHECKED_CAST")
fun AppTest.reseed(edit: (MutableList<MutableMap<String, Any?>>) -> Unit) {
    // serializeNulls keeps null fields present in the rewritten seed instead of dropping them.
    val adapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    val seed = adapter.fromJson(javaClass.getResource("/courier-seed.json")!!.readText()) as MutableMap<String, Any?>
    // The edit works on the order maps that are serialized next, so its changes land in the new
    // seed.
    edit(seed["orders"] as MutableList<MutableMap<String, Any?>>)
    server.shutdown()
    // Starts on the same port property AppTest uses, so the app's API address still reaches the
    // new server.
    server = CourierServer(ByteArrayInputStream(adapter.toJson(seed).toByteArray())).apply { start(Integer.getInteger("courier.port", 8080)) }
}

/**
 * A very tall screen keeps every detail row laid out, so texts() sees them without scrolling.
 */
@Config(qualifiers = "h2000dp")
class OrderDetailsTest : AppTest() {
    private lateinit var activity: Activity
    private lateinit var screen: OrderInfoController

    private fun open(orderId: String): List<String> {
        signIn()
        activity = launch { it is MainActivity && texts(it).isNotEmpty() }
        // A fresh controller on each call, since a test may open several orders in turn onto the
        // router of the same container.
        screen = OrderInfoController.newInstance(orderId)
        Conductor.attachRouter(activity, activity.findViewById(R.id.routerContainer), null).pushController(RouterTransaction.with(screen))
        // More than three shown texts is taken as the sign that the order's rows have arrived.
        waitFor { screen.view?.let { texts(it).size > 3 } ?: false }
        return shown()
    }

    private fun shown() = texts(screen.view!!)
    private fun tap(text: String) = find(screen.view!!, text).performClick()
    /**
     * Null when no dialog was shown or the latest one is closed.
     */
    private fun dialogMessage() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { shadowOf(it).message.toString() }

    /** Taps the status button, waits for the server's new status and the screen's next button. */
    private fun moveOn(button: String, status: String, next: String?) {
        tap(button)
        // The id comes from the screen's own arguments, so this works for whichever order is open.
        waitFor { server.getOrderStatus(screen.args.getString("OrderInfoController.EXTRA_ORDER_ID")) == status }
        // With no next button, waits for the old one to disappear; otherwise waits for the next
        // label. A null next is never in the list, so only the first branch can hold.
        waitFor { next == null && button !in shown() || next in shown() }
    }

    @Test
    fun showsRowsForTypePaymentAndState() {
        // delivery, cash with change, by a time, with a comment; only the take button while assigned
        val cash = open("o-1001")
        assertTrue(cash.containsAll(listOf("Заказ #1001", "Выкупить заказ", "Нет", "К оплате", "1400 ₽", "Наличными", "Сдача с", "2000₽",
            "Заказ будет готов", "Доставить к", "Позвонить за 10 минут", "Куда доставить", "Москва, Цветной б-р, 15, под. 2, код 12К, эт. 4, кв./оф. 12", "Взять в работу")))
        // The as-soon-as-possible line and the contents section are absent for a timed, assigned
        // order.
        assertFalse(cash.contains("Как можно скорее!") || cash.contains("Состав заказа"))
        // delivery prepaid, as soon as possible, the courier buys it (a task)
        val prepaid = open("o-1002")
        assertTrue(prepaid.containsAll(listOf("Да (450 руб.)", "0 ₽ + сумма по чеку", "Заказ оплачен", "Как можно скорее!", "Задания",
            "Купить заказ в кассе пекарни", "Прибыл в ресторан")))
        // A prepaid order shows neither the ready time nor the change row.
        assertFalse(prepaid.contains("Заказ будет готов") || prepaid.contains("Сдача с"))
        // courier order, terminal card, arrived: pickup point, tasks, contents
        val courier = open("o-1003")
        assertTrue(courier.containsAll(listOf("Картой (терминал)", "Забрать", "Откуда забрать", "Москва, Тверская ул., 13", "Офис 4",
            "Получить подпись на акте", "Состав заказа", "Папка с документами", "Еду к клиенту")))
        // A courier order has no buy-out row.
        assertFalse(courier.contains("Выкупить заказ"))
    }

    @Test
    fun statusButtonTakesOrderToDeliveredAfterTheDishCheck() {
        open("o-1001")
        moveOn("Взять в работу", "courier-accepted", "Прибыл в ресторан")
        moveOn("Прибыл в ресторан", "courier-arrived", "Еду к клиенту")
        // After arrival, the screen lists the dishes to check with quantity, modifiers, a note and
        // the cutlery count.
        assertTrue(shown().containsAll(listOf("Проверьте заказ: после получения вы отвечаете за его сохранность", "Хинкали с бараниной",
            "Количество: 10", "Соус", "- Ткемали", "Погорячее", "Лимонад тархун", "Количество приборов", "2")))
        // every dish must be checked first: the dialog lists those still unchecked
        assertEquals("Хинкали с бараниной\n • Лимонад тархун", unchecked())
        // Tapping a dish marks it checked, so the dialog now lists only the other dish.
        tap("Хинкали с бараниной")
        assertEquals("Лимонад тархун", unchecked())
        // The dialog did not move the order; the server still has it as arrived.
        assertEquals("courier-arrived", server.getOrderStatus("o-1001"))
        tap("Лимонад тархун")
        // With both dishes checked, the move to on_way goes through.
        moveOn("Еду к клиенту", "on_way", "Заказ доставлен")
        // On the way, the dishes show as the order's contents.
        assertTrue(shown().containsAll(listOf("Состав заказа", "Хинкали с бараниной", "Лимонад тархун")))
        // A finished order has no status button, while its dishes stay shown.
        moveOn("Заказ доставлен", "finished", null)
        assertTrue(shown().contains("Хинкали с бараниной"))
    }

    @Test
    fun nextStatusAndDishCheckRules() {
        // Copies of o-1001 in other states, each numbered from its id. For example, o-1005 drops
        // its first two characters and gets number 1005.
        reseed { orders ->
            fun copy(id: String, newId: String, state: String) = orders.add(LinkedHashMap(orders.first { it["id"] == id })
                .apply { put("id", newId); put("number", newId.drop(2).toInt()); put("courier_state", state) })
            // Each copy is a new LinkedHashMap, so the original o-1001 keeps its own state.
            copy("o-1001", "o-1005", "picking_up_order"); copy("o-1001", "o-1007", "courier-arrived")
        }
        // picking up (no checks offered): straight on the way
        open("o-1005")
        // While picking up, no dishes are offered to check, and the move to on_way needs none.
        assertFalse("Хинкали с бараниной" in shown())
        moveOn("Еду к клиенту", "on_way", "Заказ доставлен")
        // an unchecked dish counts again
        open("o-1007")
        // A second tap unchecks a dish, so after three taps the lemonade is unchecked again and
        // the dialog lists it.
        tap("Хинкали с бараниной"); tap("Лимонад тархун"); tap("Лимонад тархун")
        assertEquals("Лимонад тархун", unchecked())
        tap("Лимонад тархун")
        moveOn("Еду к клиенту", "on_way", "Заказ доставлен")
    }

    @Test
    fun rebuiltViewShowsTheOrderAgain() {
        open("o-1001")
        // Pushing another details screen over this one destroys its view.
        screen.router.pushController(RouterTransaction.with(OrderInfoController.newInstance("o-1002")))
        waitFor { screen.view == null }
        // Popping rebuilds the view, which must load the order again and show its take button.
        screen.router.popCurrentController()
        waitFor { screen.view?.let { "Взять в работу" in texts(it) } == true }
    }

    /** Taps "went to client" and reads the dishes the dialog lists as unchecked, then closes it. */
    private fun unchecked(): String {
        tap("Еду к клиенту")
        waitFor { dialogMessage() != null }
        val message = dialogMessage()!!
        // The positive button only closes the dialog; the status stays, as the later asserts show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { dialogMessage() == null }
        // Keeps the text after the first bullet. With two dishes, the second keeps its newline and
        // bullet, as in "A\n • B".
        return message.substringAfter("\u2022 ")
    }

    @Test
    fun pullToRefreshShowsTheOrderAsTheServerHasIt() {
        open("o-1002")
        // The server moves the order to arrived without the screen knowing, so it still shows the
        // old button until refreshed.
        SytaniaApp.appComponent.getApiRepository().markOrderArrived("o-1002").blockingAwait()
        assertTrue("Прибыл в ресторан" in shown())
        pull(screen.view!!.findViewById(R.id.orderInfoRefresher))
        waitFor { "Еду к клиенту" in shown() }
        // The refreshed arrived state also brings the dish list to check.
        assertTrue(shown().containsAll(listOf("Круассан", "Количество: 3")))
    }

    @Test
    fun routeIconOpensChooserAndCallIconCallsOrDials() {
        open("o-1001")
        // The row holding the delivery label, whose own route and call buttons are used below.
        val point = find(screen.view!!, "Куда доставить")
        point.findViewById<View>(R.id.edit).performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // The route chooser offers two items. The first starts a geo intent with the delivery
        // point as both the location and the query.
        assertEquals(2, chooser.items.size)
        chooser.clickOnItem(0)
        assertEquals("geo:55.7702,37.6253?q=55.7702,37.6253", shadowOf(activity).nextStartedActivity.dataString)
        // The chooser closes, and the details screen stays on top.
        waitFor { screen.router.backstack.last().controller == screen }

        val tel = Uri.parse("tel:+79161234567")
        // Both actions are made resolvable for the client's number.
        for (action in listOf(Intent.ACTION_CALL, Intent.ACTION_DIAL)) shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(action, tel), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })
        point.findViewById<View>(R.id.callButton).performClick()
        // Without the permission, the call button asks for CALL_PHONE through the activity result
        // API. This shows up as a permission intent started for a result.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(Manifest.permission.CALL_PHONE), request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
        // The denial is fed back in the form the permission contract reads: the names and results
        // arrays, in the same order.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.CALL_PHONE))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED)))
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // A denial falls back to dialing the same number.
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to tel, it.action to it.data) }

        // With the permission granted, no request is made, and the call starts directly.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        point.findViewById<View>(R.id.callButton).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_CALL to tel, it.action to it.data) }
    }

    /** A status the server refuses (the order moved on meanwhile) shows its message and keeps the order as shown. */
    @Test
    fun refusedStatusChangeShowsTheServersMessage() {
        open("o-1001")
        // The order is accepted without the screen knowing, so its take button now asks for a move
        // the server refuses.
        SytaniaApp.appComponent.getApiRepository().markOrderAccepted("o-1001").blockingAwait()
        tap("Взять в работу")
        // The toast starts with the server's text, which names the current status.
        waitFor { texts(activity).any { it.startsWith("Нельзя перевести заказ из статуса courier-accepted") } }
        // The refresh indicator is off again after the failure.
        assertFalse(screen.view!!.findViewById<SwipeRefreshLayout>(R.id.orderInfoRefresher).isRefreshing)
        assertTrue("Взять в работу" in shown())
    }

    @Test
    fun serverErrorShowsItsMessage() {
        signIn()
        activity = launch { it is MainActivity && texts(it).isNotEmpty() }
        screen = OrderInfoController.newInstance("o-2001") // another courier's order
        Conductor.attachRouter(activity, activity.findViewById(R.id.routerContainer), null).pushController(RouterTransaction.with(screen))
        // The server's not-found message is shown on the screen.
        waitFor { "Заказ не найден" in texts(activity) }
    }
}
