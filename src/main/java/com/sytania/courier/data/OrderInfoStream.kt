/*
 * Acts as an OkHttp WebSocketListener that keeps a PublishSubject of OrderInfo. A PublishSubject
 * delivers only the items pushed after a subscriber attaches.
 */
package com.sytania.courier.data

import com.sytania.courier.data.model.response.OrderInfo
import com.squareup.moshi.Moshi
import io.reactivex.subjects.PublishSubject
import okhttp3.WebSocketListener

class OrderInfoStream(
    tokenHolder: AuthTokenHolder,
    moshi: Moshi
) : WebSocketListener() {

  private val orderInfoSubject = PublishSubject.create<OrderInfo>()

  init {
    orderInfoSubject.hide()
  }
}
