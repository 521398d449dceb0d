/*
 * Maps the four JSON order-type strings to constants, each carrying a display title.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

enum class OrderType(val title: String) {
    @Json(name = "dine-in") ORDER_TYPE_DINE_IN("На месте"),
    @Json(name = "takeaway") ORDER_TYPE_TAKE_AWAY("На вынос"),
    @Json(name = "delivery") ORDER_TYPE_DELIVERY("Доставка"),
    @Json(name = "courier") ORDER_TYPE_COURIER("Перевозка"),
}
