/*
 * Pairs an offset and a count for paging through orders.
 */
package com.sytania.courier.data.model.beans

data class OrdersKey(
    val offset: Int,
    val count: Int,
)
