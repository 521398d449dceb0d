/*
 * Maps JSON measure names to enum constants that carry short display titles.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

enum class DishMeasure(val title: String) {
    @Json(name = "gram") GRAMS("гр"),
    @Json(name = "milliliter") MILLIS("мл"),
    @Json(name = "piece") PIECES("шт")
}
