/*
 * A user record where onShift comes from on_work_shift_by_courier, and name and login may be null.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class User(
    @Json(name = "on_work_shift_by_courier") val onShift: Boolean,
    val name: String?,
    val login: String?
)
