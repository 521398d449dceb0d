package com.sytania.courier.data

import com.sytania.courier.data.model.request.AuthRequest
import com.sytania.courier.data.model.request.CourierLocation
import com.sytania.courier.data.model.request.FCMToken
import com.sytania.courier.data.model.request.NextStatus
import com.sytania.courier.data.model.request.OrderStatus
import com.sytania.courier.data.model.request.ShiftStatus
import com.sytania.courier.data.model.response.AuthData
import com.sytania.courier.data.model.response.OrderData
import com.sytania.courier.data.model.response.OrderInfoData
import com.sytania.courier.data.model.response.UserContext
import com.sytania.courier.util.toSha256
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class CourierRepository(
    private val api: ApiService,
    private val tokenHolder: AuthTokenHolder,
    private val deviceIdHolder: DeviceIdProvider,
    private val cacheProvider: OrderCacheProvider
) {
  /**
   * Login with [email] and [password].
   * firstly, gets device and converts to Sha256 and uses it `deviceId` parameter
   * after it, converting password to Sha256 and do login request in [ApiService]
   *
   * @param email Email of user
   * @param password Password of user
   * @return [Single] with [AuthData]
   */
  fun login(
      email: String,
      password: String
  ) = deviceIdHolder.getDeviceId()
      .observeOn(Schedulers.io())
      .flatMap { deviceId ->
        api.login(
            AuthRequest(
              login = email,
              password = password.toSha256(),
              platform = "android",
              deviceId = deviceId
            )
        )
      }

  /**
   * Load order info with [orderId]
   * See [OrderCacheProvider.fetchOrderInfo].
   *
   * @param orderId ID of order
   * @return [Single] with order info
   */
  fun getOrderInfo(orderId: String): Single<OrderInfoData> =
      cacheProvider.fetchOrderInfo(orderId)

  /**
   * Fetch active courier's orders
   *
   * @param activeCount orders count per request
   * @param offset offset value of request
   * @return [Single] with [OrderData]
   */
  fun getActiveOrders(
      activeCount: Int,
      offset: Int = 20
  ): Single<OrderData> =
      cacheProvider.fetchOrders(offset, activeCount)

  /**
   * Page of 20 active orders from [offset]; see [getActiveOrders].
   */
  fun orderList(offset: Int): Single<OrderData> = getActiveOrders(20, offset)

  /**
   * Fetch finished courier's orders
   *
   * @param finishedCount orders count per request
   * @param offset offset value of request
   * @return [Single] with [OrderData]
   */
  fun getFinishedOrders(
      finishedCount: Int,
      offset: Int
  ): Single<OrderData> =
      api.getFinishedOrders(finishedCount, offset)

  /**
   * Save device push token to server
   *
   * @param token Firebase token
   * @return [Completable]
   */
  fun setPushToken(token: String): Completable {
    // Without a stored access token there is no session, so this completes at once without
    // contacting the server.
    if (tokenHolder.getToken() == null) {
      return Completable.complete()
    }
    return api.setPushToken(FCMToken(token))
  }

  /**
   * Updates courier current location
   *
   * @param lat latitude
   * @param lon longitude
   * @return [Completable]
   */
  fun updateLocation(lat: Double, lon: Double) =
      api.updateLocation(
          CourierLocation(
              lon,
              lat
          )
      )

  /**
   * Mark order as accepted by courier
   *
   * @param orderId ID of order
   * @return [Completable]
   */
  fun markOrderAccepted(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(orderStatus = OrderStatus.COURIER_ACCEPTED))

  /**
   * Mark order as started by courier
   *
   * @param orderId ID of order
   * @return [Completable]
   */
  fun markOrderOnWay(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(orderStatus = OrderStatus.COURIER_ON_WAY))

  /**
   * Mark order as completed by courier
   *
   * @param orderId ID of order
   * @return [Completable]
   */
  fun markOrderFinished(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(orderStatus = OrderStatus.COURIER_FINISHED))

  /**
   * Mark order as arrived by courier
   *
   * @param orderId ID of order
   * @return [Completable]
   */
  fun markOrderArrived(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(orderStatus = OrderStatus.COURIER_ARRIVED))

  /**
   * Sends the raw status string from ShiftStatus to the work shift endpoint.
   */
  fun changeShiftStatus(status: ShiftStatus) =
      api.changeWorkShift(status.status)

  /**
   * Load current user info, contains courier name/id etc.
   *
   * @return [Single] with [UserContext]
   */
  fun getUserContext(): Single<UserContext> = cacheProvider.fetchUserContext()
}
