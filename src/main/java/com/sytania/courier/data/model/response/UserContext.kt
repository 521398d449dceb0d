/*
 * Wraps one User under the JSON key data.
 */
package com.sytania.courier.data.model.response

data class UserContext(
    val data: User
)
