/*
 * Returns finalPrice only for cash or courier-card payments; every other payment type yields 0.0.
 */
@file:JvmName("OrderInfoKt")

package com.sytania.courier.data.model.response

fun OrderInfo.getFinalPrice(): Double {
    return if (paymentType == OrderPaymentType.CARD_COURIER || paymentType == OrderPaymentType.CASH) {
        finalPrice
    } else {
        0.0
    }
}
