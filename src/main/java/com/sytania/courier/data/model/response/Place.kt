/*
 * A place with its coordinates and address, where the JSON keys courier_instruction and image fill
 * the nullable courierInstruction and logo.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class Place(
    val id: String,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val address: String,
    @Json(name = "courier_instruction") val courierInstruction: String?,
    @Json(name = "image") val logo: Images?
)
