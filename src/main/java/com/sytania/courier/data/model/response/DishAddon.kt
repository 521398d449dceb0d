/*
 * Holds one addon with its identifier, name and price.
 */
package com.sytania.courier.data.model.response

data class DishAddon constructor(
    val id: String,
    val name: String,
    val price: Double,
)
