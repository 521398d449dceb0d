/*
 * Response envelope wrapping Auth under data with a success flag.
 */
package com.sytania.courier.data.model.response

data class AuthData(
    val data: Auth,
    val success: Boolean
)
