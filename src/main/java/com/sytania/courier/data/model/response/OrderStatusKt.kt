/*
 * Holds the JSON spellings of courier status values as file-private constants, so no code outside
 * this file can read them. The spellings mix hyphens and underscores and must match exactly.
 */
@file:JvmName("OrderStatusKt")

package com.sytania.courier.data.model.response

private const val JSON_COURIER_NOT_ASSIGNED: String = "courier-not-assigned"

private const val JSON_COURIER_ASSIGNED: String = "courier-assigned"

private const val JSON_COURIER_ACCEPTED: String = "courier-accepted"

private const val JSON_COURIER_ON_WAY: String = "on_way"

private const val JSON_COURIER_ARRIVED: String = "courier-arrived"

private const val JSON_PICKING_UP_ORDER: String = "picking_up_order"

private const val JSON_COURIER_FINISHED: String = "finished"
