/*
 * Hand-written factory methods for the app-wide graph: each takes its dependencies as parameters
 * and builds one object, so the caller decides the wiring and the scope. Network calls go through
 * two OkHttp clients, a plain one and one that adds the stored token and answers 401 by refreshing
 * it, with Retrofit and Moshi on top. The rest are Rx schedulers and app helpers.
 */
package com.sytania.courier.di

import android.content.Context
import android.content.res.AssetManager
import android.media.MediaPlayer
import com.google.firebase.iid.FirebaseInstanceId
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sytania.courier.data.ApiService
import com.sytania.courier.data.AuthTokenHolder
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.DeviceIdProvider
import com.sytania.courier.data.ErrorHandler
import com.sytania.courier.data.GpsStateHolder
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.data.LocationAccessImpl
import com.sytania.courier.data.OrderCacheProvider
import com.sytania.courier.data.OrderInfoStream
import com.sytania.courier.data.model.qualifires.DateTime
import com.sytania.courier.fcm.NotificationHandler
import com.sytania.courier.util.config.ConfigHelper
import com.sytania.courier.util.config.ConfigStore
import com.sytania.courier.util.location.LocationSettingsChecker
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.sytania.courier.R

/**
 * Builds every app-wide object the factories of AppComponentImpl ask for.
 */
class AppModule(private val context: Context) {

    companion object {
        /** Header that carries the stored access token (the refresh call uses X-Refresh-Token). */
        const val TOKEN_HEADER = "Authorization"
    }

    /** Reads and writes `@DateTime` dates as ISO-8601 with offset. */
    class DateTimeAdapter {
        /**
         * A new formatter is made on each call, because SimpleDateFormat keeps parse state and
         * must not be shared across threads. XXX reads and writes offsets such as +03:00, and Z
         * for zero offset.
         */
        private fun format() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)

        /**
         * Text that does not match the pattern makes parse throw, which fails the whole JSON read.
         */
        @FromJson @DateTime fun fromJson(date: String): Date = format().parse(date)!!

        @ToJson fun toJson(@DateTime date: Date): String = format().format(date)
    }

    fun provideContext(): Context = context

    /** The app-level interceptor: no fixed app header is known, so it passes the request on. */
    fun provideAppTokenInterceptor(): Interceptor = Interceptor { it.proceed(it.request()) }

    fun provideTokenHolder(context: Context) = AuthTokenHolder(context)

    /**
     * Adds the header only when a token is stored, replacing any value the request already has.
     * With no token, the request goes on unchanged.
     */
    fun provideAuthTokenInterceptor(tokenHolder: AuthTokenHolder): Interceptor = Interceptor { chain ->
        val token = tokenHolder.getToken()
        chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header(TOKEN_HEADER, token).build())
    }

    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)

    fun provideAssetManager(context: Context): AssetManager = context.assets

    /** The plain client (no token, no authenticator); the authenticator's refresh call goes through it. */
    fun provideHttpClient(appInterceptor: Interceptor, logging: HttpLoggingInterceptor, assetManager: AssetManager): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(appInterceptor).addInterceptor(logging).build()

    /**
     * Interceptors run in the order added: the app one, then the token one, then logging, so the
     * log shows the request with its token header. The authenticator is asked only on 401 replies.
     */
    fun provideAuthenticatedHttpClient(
        appInterceptor: Interceptor,
        tokenInterceptor: Interceptor,
        logging: HttpLoggingInterceptor,
        authenticator: Authenticator,
        assetManager: AssetManager
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(appInterceptor)
        .addInterceptor(tokenInterceptor)
        .addInterceptor(logging)
        .authenticator(authenticator)
        .build()

    fun provideRxCallAdapterFactory(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    fun provideMoshi(): Moshi = Moshi.Builder().add(DateTimeAdapter()).add(KotlinJsonAdapterFactory()).build()

    fun provideMoshiConverterFactory(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)

    /**
     * Which of the two clients is passed decides whether calls carry the token and refresh on 401.
     */
    fun provideRetrofit(client: OkHttpClient, callAdapter: RxJava2CallAdapterFactory, converter: MoshiConverterFactory): Retrofit =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_url))
            .client(client)
            .addCallAdapterFactory(callAdapter)
            .addConverterFactory(converter)
            .build()

    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)

    /** On 401 gets new tokens with the refresh token, saves them and repeats the request; gives up without one. */
    fun provideAuthenticator(api: ApiService, tokenHolder: AuthTokenHolder): Authenticator = Authenticator { _, response ->
        val refreshToken = tokenHolder.getRefreshToken() ?: return@Authenticator null
        // The refresh call runs synchronously on the OkHttp thread that got the 401, so the retry
        // waits for it.
        val tokens = try {
            api.refreshToken(refreshToken).blockingGet().data
        } catch (e: Exception) {
            // Any failure of the refresh returns null, and OkHttp then hands the 401 to the
            // caller.
            return@Authenticator null
        }
        // The tokens are saved before the retry so that later requests pick up the new token
        // through the token interceptor.
        tokenHolder.saveTokens(tokens.token, tokens.refreshToken)
        // The failed request is rebuilt with the new token replacing the old header, and sent
        // again.
        response.request().newBuilder().header(TOKEN_HEADER, tokens.token).build()
    }

    fun provideDeviceIdHolder() = DeviceIdProvider()

    fun provideCacheProvider(api: ApiService) = OrderCacheProvider(api)

    fun provideApiRepository(api: ApiService, tokenHolder: AuthTokenHolder, deviceId: DeviceIdProvider, cache: OrderCacheProvider) =
        CourierRepository(api, tokenHolder, deviceId, cache)

    fun provideErrorHandler(context: Context) = ErrorHandler(context)

    fun provideConfigHelper(context: Context) = ConfigHelper(context)

    fun provideLocationAccess(helper: ConfigHelper): LocationAccess = LocationAccessImpl(helper)

    fun provideGpsStateHolder() = GpsStateHolder()

    fun provideOrderInfoStream(tokenHolder: AuthTokenHolder, moshi: Moshi) = OrderInfoStream(tokenHolder, moshi)

    fun provideFirebaseInstanceId(): FirebaseInstanceId = FirebaseInstanceId.getInstance()

    fun provideConfigStore() = ConfigStore()

    /**
     * The three schedulers are Rx's shared IO pool, Android's main thread and the CPU-bound pool.
     */
    fun provideIoScheduler(): Scheduler = Schedulers.io()

    fun provideMainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun provideComputationScheduler(): Scheduler = Schedulers.computation()

    fun provideLocationSettingsChecker() = LocationSettingsChecker()

    fun provideNotificationHandler(context: Context) = NotificationHandler(context)

    /**
     * MediaPlayer.create prepares the player for the alarm sound, so it can start without a
     * separate prepare call.
     */
    fun provideAlarmPlayer(context: Context): MediaPlayer = MediaPlayer.create(context, R.raw.alarm)
}
