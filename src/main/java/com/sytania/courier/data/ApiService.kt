package com.sytania.courier.data

import com.sytania.courier.data.model.request.AuthRequest
import com.sytania.courier.data.model.request.CourierLocation
import com.sytania.courier.data.model.request.FCMToken
import com.sytania.courier.data.model.request.NextStatus
import com.sytania.courier.data.model.response.AuthData
import com.sytania.courier.data.model.response.OrderData
import com.sytania.courier.data.model.response.OrderInfoData
import com.sytania.courier.data.model.response.RefreshTokenData
import com.sytania.courier.data.model.response.UserContext
import i.a.b
import i.a.p
import retrofit2.x.a
import retrofit2.x.f_2
import retrofit2.x.i_2
import retrofit2.x.o
import retrofit2.x.s
import retrofit2.x.t

interface ApiService {
  /**
   * All paths share the v1.1 prefix; changing it here must be done for every endpoint.
   */
  @o("/v1.1/auth/courier")
  fun login(@a request: AuthRequest): p<AuthData>

  /**
   * The refresh token travels in the X-Refresh-Token header, not in a body.
   */
  @f_2("/v1.1/auth/refresh")
  fun refreshToken(
      @i_2("X-Refresh-Token") refreshToken: String
  ): p<RefreshTokenData>

  /**
   * Returns a completion-only type, so callers get success or error but no response body.
   */
  @o("/v1.1/courier/self/set.push")
  fun setPushToken(@a token: FCMToken): b

  @f_2("/v1.1/courier/orders/active")
  fun getActiveOrders(
      @t("count") count: Int,
      @t("offset") offset: Int
  ): p<OrderData>

  /**
   * The finished list uses the same count and offset query names as the active list.
   */
  @f_2("/v1.1/courier/orders/finished")
  fun getFinishedOrders(
      @t("count") finishedCount: Int,
      @t("offset") offset: Int
  ): p<OrderData>

  @f_2("/v1.1/courier/orders/{id}")
  fun getOrderInfo(@s("id") orderId: String): p<OrderInfoData>

  @f_2("/v1.1/courier/self")
  fun getCourierContext(): p<UserContext>

  @o("/v1.1/courier/orders/{id}/change.status")
  fun changeOrderStatus(
      @s("id") orderId: String,
      @a status: NextStatus
  ): b

  /**
   * The shift state is a query string taken from ShiftStatus.status.
   */
  @f_2("/v1.1/courier/self/change.work.shift")
  fun changeWorkShift(@t("state") state: String): b

  @o("/v1.1/courier/update.location")
  fun updateLocation(@a location: CourierLocation): b
}
