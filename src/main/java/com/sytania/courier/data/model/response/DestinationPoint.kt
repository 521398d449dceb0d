/*
 * Holds a delivery destination read by Moshi, where coordinates and address are required and
 * apartment details, phone and comment may be null.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class DestinationPoint constructor(
    val flat: String?,
    val entrance: String?,
    val floor: String?,
    val longitude: Double,
    val latitude: Double,
    val address: String,
    @Json(name = "phone")val clientPhone: String?,
    @Json(name = "access_code_entrance")val codeEntrance: String?,
    @Json(name = "delivery_comment")val comment: String?
)
