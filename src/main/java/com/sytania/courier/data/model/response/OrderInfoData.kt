/*
 * Wraps one OrderInfo under a top-level data key in a response.
 */
package com.sytania.courier.data.model.response

data class OrderInfoData(val data: OrderInfo)
