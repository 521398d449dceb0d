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
import i.a.b
import i.a.b0.a
import i.a.p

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
   * @return [p] with [AuthData]
   */
  fun login(
      email: String,
      password: String
  ) = deviceIdHolder.getDeviceId()
      .s(a.b())
      .o { deviceId ->
        api.login(
            AuthRequest(
              email = email,
              password = password.toSha256(),
              device = "android",
              deviceId = deviceId
            )
        )
      }

  /**
   * Load order info with [orderId]
   * See [OrderCacheProvider.fetchOrderInfo].
   *
   * @param orderId ID of order
   * @return [p] with order info
   */
  fun getOrderInfo(orderId: String): p<OrderInfoData> =
      cacheProvider.fetchOrderInfo(orderId)

  /**
   * Fetch active courier's orders
   *
   * @param activeCount orders count per request
   * @param offset offset value of request
   * @return [p] with [OrderData]
   */
  fun getActiveOrders(
      activeCount: Int,
      offset: Int = 20
  ): p<OrderData> =
      cacheProvider.fetchOrders(offset, activeCount)

  /**
   * Fetch finished courier's orders
   *
   * @param finishedCount orders count per request
   * @param offset offset value of request
   * @return [p] with [OrderData]
   */
  fun getFinishedOrders(
      finishedCount: Int,
      offset: Int
  ): p<OrderData> =
      api.getFinishedOrders(finishedCount, offset)

  /**
   * Save device push token to server
   *
   * @param token Firebase token
   * @return [b]
   */
  fun setPushToken(token: String): b {
    // Without a stored access token there is no session, so this completes at once without
    // contacting the server.
    if (tokenHolder.getToken() == null) {
      return b.b()
    }
    return api.setPushToken(FCMToken(token))
  }

  /**
   * Updates courier current location
   *
   * @param lat latitude
   * @param lon longitude
   * @return [b]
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
   * @return [b]
   */
  fun markOrderAccepted(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(status = OrderStatus.COURIER_ACCEPTED))

  /**
   * Mark order as started by courier
   *
   * @param orderId ID of order
   * @return [b]
   */
  fun markOrderOnWay(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(status = OrderStatus.COURIER_ON_WAY))

  /**
   * Mark order as completed by courier
   *
   * @param orderId ID of order
   * @return [b]
   */
  fun markOrderFinished(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(status = OrderStatus.COURIER_FINISHED))

  /**
   * Mark order as arrived by courier
   *
   * @param orderId ID of order
   * @return [b]
   */
  fun markOrderArrived(orderId: String) =
      api.changeOrderStatus(orderId, NextStatus(status = OrderStatus.COURIER_ARRIVED))

  /**
   * Sends the raw status string from ShiftStatus to the work shift endpoint.
   */
  fun changeShiftStatus(status: ShiftStatus) =
      api.changeWorkShift(status.status)

  /**
   * Load current user info, contains courier name/id etc.
   *
   * @return [p] with [UserContext]
   */
  fun getUserContext(): p<UserContext> = cacheProvider.fetchUserContext()
}
