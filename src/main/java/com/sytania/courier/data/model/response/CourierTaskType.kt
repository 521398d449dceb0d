/*
 * Task kinds decoded from the task key.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

enum class CourierTaskType {
    UNKNOWN,
    @Json(name = "courier")
    COURIER,
    @Json(name = "send-docs")
    DOCS,
    @Json(name = "sberbank")
    SBERBANK,
    @Json(name = "buy_items")
    BUY_ITEMS
}
