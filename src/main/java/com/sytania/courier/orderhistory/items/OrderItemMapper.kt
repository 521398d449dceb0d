/*
 * Turns Order responses into list rows. Each call sorts the given orders newest first, finds or
 * creates a header for each visit day, adds the order's price to that header's total and builds an
 * OrderItem under it. Headers are kept across calls, so a page that continues a day reuses that
 * day's header; remapOrders clears them before a fresh first page.
 */
package com.sytania.courier.orderhistory.items

import com.sytania.courier.data.model.response.Order
import eu.davidea.flexibleadapter.items.IFlexible
import ru.sytania.courier.R
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

class OrderItemMapper {

    /**
     * Header title format. Both formats use UTC, so the same instant always falls on the same day.
     */
    private val dayMonthFormat by lazy {
        SimpleDateFormat("dd MMMM", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC");
        }
    }
    private val dotDateFormat by lazy {
        SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("UTC");
        }
    }
    /**
     * Keyed by dd.MM.yyyy, so the same day and month in different years get separate headers. For
     * example, two orders on one day priced 100 and 50 share a header whose total is 150.
     */
    private val dateItems = LinkedHashMap<String, OrderDateItem>()

    fun toItems(orderList: List<Order>): List<IFlexible<*>> {
        return orderList.sortedWith(OrderDateComparator())
            .mapTo(ArrayList(orderList.size)) { order ->
                val visitDateKey = dotDateFormat.format(order.dateOfVisit)
                val visitDate = dayMonthFormat.format(order.dateOfVisit)
                val dateItem = dateItems.getOrPut(visitDateKey) {
                    OrderDateItem(visitDate, 0.0)
                }
                // Orders with a null price leave the day's total unchanged.
                order.price?.let { dateItem.total += it }
                OrderItem(
                    header = dateItem,
                    id = order.id,
                    deliveryAddress = order.delivery?.address ?: "",
                    orderNumber = "№ ${order.number}",
                    placeName = order.place?.name,
                    paymentType = order.paymentType.title,
                    backgroundRes = R.color.colorPrimary
                )
            }
    }

    fun clear() {
        dateItems.clear()
    }

    fun remapOrders(orderList: List<Order>): List<IFlexible<*>> {
        clear()
        return toItems(orderList)
    }
}
