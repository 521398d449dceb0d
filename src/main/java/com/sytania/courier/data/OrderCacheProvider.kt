package com.sytania.courier.data

import com.sytania.courier.data.model.beans.OrdersKey
import com.sytania.courier.data.model.response.OrderData
import com.sytania.courier.data.model.response.OrderInfoData
import com.sytania.courier.data.model.response.UserContext
import f.c.a.a.b.a.b
import f.c.a.a.b.a.h.r
import f.c.a.a.b.a.h.x
import f.c.a.a.b.a.h.y
import i.a.p

/**
 * The default ttl is 10 * 60, passed to the store config; all three stores share it.
 */
class OrderCacheProvider(
    api: ApiService,
    ttl: Long = 10 * 60
) {
  private val storeConfig: r = r.a()
      .apply { c(ttl) }
      .a()

  /**
   * Built lazily so the store is created on first use, not when the provider is constructed.
   */
  private val orderListStore: x<OrderData, OrdersKey> by lazy {
    y.a<OrderData, OrdersKey>()
        .apply {
          a(object : b<OrderData, OrdersKey> {
            // Each distinct count/offset pair is its own cache entry, so pages are cached
            // separately.
            override fun a(key: OrdersKey) =
                api.getActiveOrders(key.count, key.offset)
          })
          b(storeConfig)
        }
        .c()
  }

  private val orderStore: x<OrderInfoData, String> by lazy {
    y.a<OrderInfoData, String>()
        .apply {
          a(object : b<OrderInfoData, String> {
            override fun a(id: String) =
                api.getOrderInfo(id)
          })
          b(storeConfig)
        }
        .c()
  }

  private val contextStore: x<UserContext, Unit> by lazy {
    y.a<UserContext, Unit>()
        .apply {
          a(object : b<UserContext, Unit> {
            override fun a(it: Unit) =
                api.getCourierContext()
          })
          b(storeConfig)
        }
        .c()
  }

  /**
   * Fetch order info with specified [orderId].
   * If it fetched from network, caching it
   * Fetch it from cache if network is not available
   *
   * @param orderId ID of order
   * @return [p] with order info
   */
  fun fetchOrderInfo(orderId: String): p<OrderInfoData> {
    // The fetch result is tried first; on error the stored value for the same key is used instead,
    // so a cached copy can stand in when the request fails.
    return orderStore.a(orderId)
        .t { orderStore[orderId] }
  }

  /**
   * Fetch orders with specified [offset] and [count].
   * If it fetched from network, caching it
   * Fetch it from cache if network is not available
   *
   * @param offset offset value
   * @param count order count
   * @return [p] with `offset` orders
   */
  fun fetchOrders(offset: Int, count: Int): p<OrderData> {
    // The key is rebuilt with the same count and offset, so the fallback reads exactly the entry
    // this fetch would have stored.
    return orderListStore.a(OrdersKey(count, offset))
        .t { orderListStore[OrdersKey(count, offset)] }
  }

  /**
   * Fetch current user context.
   * If it fetched from network, caching it
   * Fetch it from cache if network is not available
   *
   * @return [p] with [UserContext]
   */
  fun fetchUserContext(): p<UserContext> {
    // Unit is the only key, so the context store holds at most one entry.
    return contextStore.a(Unit)
        .t { contextStore.get(Unit) }
  }
}
