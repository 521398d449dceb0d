/*
 * Login result: the user, token, refresh token and token_expire integer.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class Auth(
    val user: Client,
    @Json(name = "token_expire")
    val tokenExpire: Int,
    val token: String,
    @Json(name = "refresh_token")
    val refreshToken: String
)
