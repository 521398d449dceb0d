/*
 * Wraps a token string so it serializes as a one-field object.
 */
package com.sytania.courier.data.model.request

data class FCMToken(val token: String)
