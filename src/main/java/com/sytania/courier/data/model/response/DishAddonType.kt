/*
 * Groups a list of DishAddon entries under one named type.
 */
package com.sytania.courier.data.model.response

data class DishAddonType constructor(
    val id: String,
    val name: String,
    val addons: List<DishAddon>
)
