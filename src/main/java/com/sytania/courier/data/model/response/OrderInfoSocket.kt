/*
 * Pairs an OrderInfo with its EventType, an id and text for socket events.
 */
package com.sytania.courier.data.model.response

data class OrderInfoSocket(
    val id: String,
    val order: OrderInfo,
    val type: EventType,
    val text: String,
)
