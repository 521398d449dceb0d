package com.sytania.courier.data

import com.sytania.courier.data.model.beans.OrdersKey
import com.sytania.courier.data.model.response.OrderData
import com.sytania.courier.data.model.response.OrderInfoData
import com.sytania.courier.data.model.response.UserContext
import com.nytimes.android.external.store3.base.Fetcher
import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.Store
import com.nytimes.android.external.store3.base.impl.StoreBuilder
import io.reactivex.Single

/**
 * The default ttl is 10 * 60, passed to the store config; all three stores share it.
 */
class OrderCacheProvider(
    api: ApiService,
    ttl: Long = 10 * 60
) {
  private val storeConfig: MemoryPolicy = MemoryPolicy.builder()
      .apply { setExpireAfterWrite(ttl) }
      .build()

  /**
   * Built lazily so the store is created on first use, not when the provider is constructed.
   */
  private val orderListStore: Store<OrderData, OrdersKey> by lazy {
    StoreBuilder.key<OrdersKey, OrderData>()
        .apply {
          fetcher(object : Fetcher<OrderData, OrdersKey> {
            // Each distinct count/offset pair is its own cache entry, so pages are cached
            // separately.
            override fun fetch(key: OrdersKey) =
                api.getActiveOrders(key.count, key.offset)
          })
          memoryPolicy(storeConfig)
        }
        .open()
  }

  private val orderStore: Store<OrderInfoData, String> by lazy {
    StoreBuilder.key<String, OrderInfoData>()
        .apply {
          fetcher(object : Fetcher<OrderInfoData, String> {
            override fun fetch(id: String) =
                api.getOrderInfo(id)
          })
          memoryPolicy(storeConfig)
        }
        .open()
  }

  private val contextStore: Store<UserContext, Unit> by lazy {
    StoreBuilder.key<Unit, UserContext>()
        .apply {
          fetcher(object : Fetcher<UserContext, Unit> {
            override fun fetch(it: Unit) =
                api.getCourierContext()
          })
          memoryPolicy(storeConfig)
        }
        .open()
  }

  /**
   * Fetch order info with specified [orderId].
   * If it fetched from network, caching it
   * Fetch it from cache if network is not available
   *
   * @param orderId ID of order
   * @return [Single] with order info
   */
  fun fetchOrderInfo(orderId: String): Single<OrderInfoData> {
    // The fetch result is tried first; on error the stored value for the same key is used instead,
    // so a cached copy can stand in when the request fails.
    return orderStore.fetch(orderId)
        .onErrorResumeNext { orderStore[orderId] }
  }

  /**
   * Fetch orders with specified [offset] and [count].
   * If it fetched from network, caching it
   * Fetch it from cache if network is not available
   *
   * @param offset offset value
   * @param count order count
   * @return [Single] with `offset` orders
   */
  fun fetchOrders(offset: Int, count: Int): Single<OrderData> {
    // The key is rebuilt with the same offset and count, so the fallback reads exactly the entry
    // this fetch would have stored.
    return orderListStore.fetch(OrdersKey(offset, count))
        .onErrorResumeNext { orderListStore[OrdersKey(offset, count)] }
  }

  /**
   * Fetch current user context.
   * If it fetched from network, caching it
   * Fetch it from cache if network is not available
   *
   * @return [Single] with [UserContext]
   */
  fun fetchUserContext(): Single<UserContext> {
    // Unit is the only key, so the context store holds at most one entry.
    return contextStore.fetch(Unit)
        .onErrorResumeNext { contextStore.get(Unit) }
  }
}
