/*
 * Request body sending the target order status under the next_status key.
 */
package com.sytania.courier.data.model.request

import com.squareup.moshi.Json

data class NextStatus(
    @Json(name = "next_status")
    val orderStatus: OrderStatus
)
