/*
 * Login request body; Moshi writes deviceId under the device_id key.
 */
package com.sytania.courier.data.model.request

import com.squareup.moshi.Json

data class AuthRequest(
    val login: String,
    val password: String,
    val platform: String,
    @Json(name = "device_id")
    val deviceId: String
)
