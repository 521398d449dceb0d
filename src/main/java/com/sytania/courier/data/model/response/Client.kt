/*
 * User profile; id and user_type are required, the other four fields may be null.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class Client(
    val id: String,
    @Json(name = "user_type")
    val userType: String,
    val phone: String?,
    val name: String?,
    val surname: String?,
    val avatar: Photo?
)
