/*
 * Task entry; JSON key maps to taskType, courier_description to description.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class CourierTask(
    val id: String,
    val name: String,
    @Json(name = "key")
    val taskType: CourierTaskType,
    @Json(name = "courier_description")
    val description: String
)
