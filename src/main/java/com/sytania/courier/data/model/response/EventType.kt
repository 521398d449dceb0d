/*
 * Maps JSON event type names to enum constants; by default Moshi rejects a name outside these
 * four.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

enum class EventType{
    @Json(name = "new_order") EVENT_NEW_ORDER,
    @Json(name = "status_changed") EVENT_STATUS_CHANGED,
    @Json(name = "order_alert") EVENT_ORDER_ALERT,
    @Json(name = "system") EVENT_SYSTEM
}
