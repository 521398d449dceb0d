/*
 * Order statuses read from responses, each pairing a Russian display title with its wire string.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

enum class CourierStatus(val title: String, private val jsonValue: String) {

    @Json(name = "courier-not-assigned")
    ORDER_STATUS_NOT_ASSIGNED("Не назначен", "courier-not-assigned"),
    @Json(name = "courier-assigned")
    ORDER_STATUS_ASSIGNED("Назначен", "courier-assigned"),
    @Json(name = "courier-accepted")
    ORDER_STATUS_ACCEPTED("Принят к выполнению", "courier-accepted"),
    @Json(name = "courier-arrived")
    ORDER_STATUS_ARRIVED("Прибыл в ресторан", "courier-arrived"),
    @Json(name = "on_way")
    ORDER_STATUS_ON_WAY("В пути", "on_way"),
    @Json(name = "finished")
    ORDER_STATUS_FINISHED("Завершен", "finished"),
    /**
     * Has no counterpart in the request OrderStatus enum.
     */
    @Json(name = "picking_up_order")
    PICKING_UP_ORDER("Сборка заказа", "picking_up_order");

    override fun toString() = jsonValue
}
