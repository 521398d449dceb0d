/*
 * Declares the Retrofit endpoints of the courier API. Each call returns an RxJava Single when a
 * parsed body is needed, or a Completable when only success or failure matters. The calls cover
 * sign-in, orders and the courier's own state.
 */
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
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
  @POST("/v1.1/auth/courier")
  fun login(@Body request: AuthRequest): Single<AuthData>

  /**
   * The refresh token is sent in the X-Refresh-Token header, not in the body or the query string.
   */
  @GET("/v1.1/auth/refresh")
  fun refreshToken(
      @Header("X-Refresh-Token") refreshToken: String
  ): Single<RefreshTokenData>

  @POST("/v1.1/courier/self/set.push")
  fun setPushToken(@Body token: FCMToken): Completable

  /**
   * Both values become query parameters; for example, count=20 with offset=40 asks for the third
   * page of twenty orders.
   */
  @GET("/v1.1/courier/orders/active")
  fun getActiveOrders(
      @Query("count") count: Int,
      @Query("offset") offset: Int
  ): Single<OrderData>

  @GET("/v1.1/courier/orders/finished")
  fun getFinishedOrders(
      @Query("count") finishedCount: Int,
      @Query("offset") offset: Int
  ): Single<OrderData>

  @GET("/v1.1/courier/orders/{id}")
  fun getOrderInfo(@Path("id") orderId: String): Single<OrderInfoData>

  @GET("/v1.1/courier/self")
  fun getCourierContext(): Single<UserContext>

  @POST("/v1.1/courier/orders/{id}/change.status")
  fun changeOrderStatus(
      @Path("id") orderId: String,
      @Body status: NextStatus
  ): Completable

  /**
   * The shift state is changed with a GET request, and the new state is passed as a query value.
   */
  @GET("/v1.1/courier/self/change.work.shift")
  fun changeWorkShift(@Query("state") state: String): Completable

  @POST("/v1.1/courier/update.location")
  fun updateLocation(@Body location: CourierLocation): Completable
}
