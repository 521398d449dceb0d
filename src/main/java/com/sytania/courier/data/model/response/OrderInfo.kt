/*
 * Models a single order as Moshi decodes it from JSON: @Json maps snake_case keys onto property
 * names, and @DateTime selects a qualified adapter for the two Date fields. Non-null properties
 * are required, while nullable ones such as the addresses, place, comment and tasks may be
 * missing.
 */
package com.sytania.courier.data.model.response

import com.sytania.courier.data.model.qualifires.DateTime
import com.squareup.moshi.Json
import java.util.Date

/**
 * Both fullPrice and finalPrice are kept here; getFinalPrice picks finalPrice or 0.0 according to
 * paymentType.
 */
data class OrderInfo(
    val id: String,
    @Json(name = "courier_state") val state: CourierStatus,
    val number: Int,
    val place: Place?,
    @Json(name = "to_address") val delivery: DestinationPoint?,
    @Json(name = "from_address") val startPoint: DestinationPoint?,
    @Json(name = "change_amount") val changeAmount: Int?,
    val services: List<OrderedDish>,
    @Json(name = "display_date_full") val displayDateFull: String,
    @Json(name = "display_date_short") val displayDateShort: String,
    @Json(name = "full_price") val fullPrice: Double,
    @Json(name = "final_price") val finalPrice: Double,
    @DateTime @Json(name = "date_of_finish_cooking") val cookingFinishDate: Date,
    @Json(name = "asap") val asFastAsPossible: Boolean,
    @Json(name = "guest_count") val userCount: Int,
    @Json(name = "order_type") val orderType: OrderType,
    @DateTime @Json(name = "date_of_visit") val visitDate: Date,
    @Json(name = "payment_type") val paymentType: OrderPaymentType,
    val comment: String?,
    val client: Client,
    val price: Double,
    @Json(name = "services_text") val servicesText: String?,
    @Json(name = "courier_should_buy_order") val courierShouldBuyOrder: Boolean,
    @Json(name = "tasks") val courierTasks: List<CourierTask>?,
)
