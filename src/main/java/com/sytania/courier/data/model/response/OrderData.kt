/*
 * Wraps a list of orders with the response's success flag.
 */
package com.sytania.courier.data.model.response

data class OrderData(
    val data: List<Order>,
    val success: Boolean
)
