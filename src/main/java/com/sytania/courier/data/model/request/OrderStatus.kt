/*
 * Order statuses a request can send; Moshi writes each constant as its @Json name, not its
 * constant name.
 */
package com.sytania.courier.data.model.request

import com.squareup.moshi.Json

enum class OrderStatus {
    @Json(name = "courier-accepted")
    COURIER_ACCEPTED,
    @Json(name = "courier-arrived")
    COURIER_ARRIVED,
    @Json(name = "courier-not-assigned")
    COURIER_NOT_ASSIGNED,
    @Json(name = "courier-assigned")
    COURIER_ASSIGNED,
    /**
     * This wire value has no courier- prefix and uses an underscore.
     */
    @Json(name = "on_way")
    COURIER_ON_WAY,
    @Json(name = "finished")
    COURIER_FINISHED
}
