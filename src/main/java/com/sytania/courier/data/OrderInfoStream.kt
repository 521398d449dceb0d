package com.sytania.courier.data

import com.sytania.courier.data.model.response.OrderInfo
import com.squareup.moshi.s
import i.a.c0.b
import k.g0

class OrderInfoStream(
    tokenHolder: AuthTokenHolder,
    moshi: s
) : g0() {

  /**
   * Created when the stream is built; the constructor arguments are not used by the shown code.
   */
  private val orderInfoSubject = b.V<OrderInfo>()

  init {
    orderInfoSubject.B()
  }
}
