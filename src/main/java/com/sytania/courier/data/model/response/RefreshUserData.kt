/*
 * Pairs the user with the token, the refresh token and tokenExpire, all read from snake_case JSON
 * keys.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class RefreshUserData(
    val user: RefreshUser,
    @Json(name = "token_expire") val tokenExpire: Long,
    val token: String,
    @Json(name = "refresh_token") val refreshToken: String
)
