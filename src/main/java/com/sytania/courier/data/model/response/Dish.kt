/*
 * Describes a dish read by Moshi; photo and amount may be absent, and measure must match a
 * DishMeasure name.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class Dish constructor(
    val id: String,
    val photo: Photo?,
    val name: String,
    val price: Double,
    val amount: Double?,
    @Json(name = "is_available")val isAvailable: Boolean,
    val measure: DishMeasure
)
