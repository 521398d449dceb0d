/*
 * The user returned with a refreshed token, with the JSON key user_type mapped to userType.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class RefreshUser(
    val id: String,
    @Json(name = "user_type") val userType: String,
    val permission: String,
    val phone: String,
    val name: String,
    val surname: String,
    val avatar: Images
)
