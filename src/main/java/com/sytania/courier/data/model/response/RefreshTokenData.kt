/*
 * Wraps refreshed session data under the JSON key data.
 */
package com.sytania.courier.data.model.response

data class RefreshTokenData(
    val data: RefreshUserData
)
