/*
 * Holds one order as Moshi reads it from JSON: each @Json maps a snake_case key to the Kotlin
 * property name, and only delivery, place, price and servicesText may be null.
 */
package com.sytania.courier.data.model.response

import com.sytania.courier.data.model.qualifires.DateTime
import com.squareup.moshi.Json
import java.util.Date

data class Order(
    val id: String,
    val client: Client,
    val number: Int,
    val delivery: DestinationPoint?,
    val place: Place?,
    @Json(name = "display_date_full") val displayDateFull: String,
    @Json(name = "display_date_short") val displayDateShort: String,
    @Json(name = "full_price") val fullPrice: Double,
    @Json(name = "courier_state") val state: CourierStatus,
    @Json(name = "asap") val asFastAsPossible: Boolean,
    @Json(name = "guest_count") val userCount: Int,
    @DateTime
    @Json(name = "date_of_visit") val dateOfVisit: Date,
    @Json(name = "order_type") val orderType: OrderType,
    val price: Double?,
    @Json(name = "final_price") val finalPrice: Double,
    @Json(name = "services_text") val servicesText: String?,
    @Json(name = "courier_should_buy_order") val courierShouldBuyOrder: Boolean,
    @Json(name = "payment_type") val paymentType: OrderPaymentType,
)
