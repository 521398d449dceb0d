/*
 * Maps JSON payment-method strings to constants, each carrying a display title and a courierTitle.
 * CASH and CARD_COURIER use one text for both, while the five prepaid methods share one pair of
 * texts.
 */
package com.sytania.courier.data.model.response

import com.squareup.moshi.Json

enum class OrderPaymentType(val title: String, val courierTitle: String) {
    @Json(name = "cash") CASH("Наличными", "Наличными"),
    @Json(name = "card-online") ONLINE("Заказ оплачен", "Доставка оплачена"),
    @Json(name = "android-pay") ANDROID_PAY("Заказ оплачен", "Доставка оплачена"),
    @Json(name = "samsung-pay") SAMSUNG_PAY("Заказ оплачен", "Доставка оплачена"),
    @Json(name = "apple-pay") APPLE_PAY("Заказ оплачен", "Доставка оплачена"),
    @Json(name = "card") CARD_COURIER("Картой (терминал)", "Картой (терминал)"),
    @Json(name = "card-partner") CARD_PARTNER("Заказ оплачен", "Доставка оплачена")
}
