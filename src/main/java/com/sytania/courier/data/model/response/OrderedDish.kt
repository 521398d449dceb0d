/*
 * One ordered dish as parsed from JSON by Moshi, where the key "service" fills dish and
 * "description" fills comment.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

data class OrderedDish(
    val id: String,
    @Json(name = "service") val dish: Dish,
    val addons: List<DishAddonType>,
    val count: Int,
    val price: Double?,
    @Json(name = "description") val comment: String?
)
