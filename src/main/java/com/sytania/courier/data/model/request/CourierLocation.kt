/*
 * Request body holding coordinates, longitude before latitude, keyed by field name.
 */
package com.sytania.courier.data.model.request

data class CourierLocation(
    val longitude: Double,
    val latitude: Double
)
