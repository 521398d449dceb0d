/*
 * Runs as a sticky foreground service that, once location permission is granted, holds a partial
 * wake lock, asks the fused provider for high-accuracy fixes every 15 seconds and sends the newest
 * fix to the repository every 60 seconds. GpsStateHolder connects it to the rest of the app. Its
 * locationUpdateSubject starts tracking, after a location-settings check, or stops it, and the
 * service writes the GPS state back as tracking starts, stops or fails. A receiver for provider
 * changes repeats the settings check when GPS is turned off. Resolvable settings problems go to a
 * bound ErrorListener or open MainActivity, while unresolvable ones are only logged.
 */
package com.sytania.courier.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.sytania.courier.SytaniaApp
import com.sytania.courier.MainActivity
import com.sytania.courier.data.CourierRepository
import com.sytania.courier.data.GpsStateHolder
import com.sytania.courier.data.GpsStateHolder.GpsStates
import com.sytania.courier.data.GpsStateHolder.LocationUpdateStates
import com.sytania.courier.data.LocationAccess
import com.sytania.courier.data.model.response.User
import com.sytania.courier.location.LocationStateReceiver
import com.sytania.courier.util.BreadcrumbException
import com.sytania.courier.util.CompletableErrorMapper
import com.sytania.courier.util.SingleErrorMapper
import com.sytania.courier.util.location.LocationSettingsChecker
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import ru.sytania.courier.R
import timber.log.Timber

/**
 * Location calls have no permission check where they are made; onCreate stops the service before
 * any location client exists when preferencesRepository.isGranted() is false.
 */
@SuppressLint("MissingPermission")
class AppService : Service() {

    /**
     * Public lateinit dependencies, expected to be set by the inject call in init before onCreate
     * reads them.
     */
    lateinit var repository: CourierRepository
    lateinit var preferencesRepository: LocationAccess
    lateinit var serviceStateRepository: GpsStateHolder
    lateinit var locationResolver: LocationSettingsChecker
    lateinit var computationScheduler: Scheduler
    lateinit var ioScheduler: Scheduler
    lateinit var uiScheduler: Scheduler

    /**
     * Created only after the permission check in onCreate, which is why onDestroy tests
     * isInitialized before using it.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Lets onDestroy unregister the receiver only when onCreate actually registered it, and only
     * once.
     */
    private var receiverRegistered = false

    /**
     * Set by a bound client; while it is null, a resolvable settings problem opens MainActivity
     * instead.
     */
    private var errorListener: ErrorListener? = null

    /**
     * The 60-second send loop; each runLocationUpdating replaces it.
     */
    private var updateSubscription: Disposable? = null
    private var stateSubscription: Disposable? = null
    /**
     * Stays null until loadUserContext succeeds, so earlier log messages print null for name and
     * login.
     */
    private var user: User? = null
    private var userSubscription: Disposable? = null
    private lateinit var wakeLock: PowerManager.WakeLock

    private val binder = LocalBinder()

    private val gpsReceiver = LocationStateReceiver(this::onGpsProviderStateChanged)
    private val locationCallback = LastLocationCallback()
    /**
     * Starts at construction, so the first measured delay counts from service creation.
     */
    private var lastUpdateTime: Long = System.currentTimeMillis()

    init {
        SytaniaApp.getAppComponent().inject(this)
    }

    private fun createNotificationChannel2(): String {
        val channelId = "SytaniaCourier_service"
        val channelName = "Крым.Еда.Курьер"
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.lightColor = Color.BLUE
        // Set before createNotificationChannel, so the channel is registered with IMPORTANCE_NONE
        // rather than the IMPORTANCE_HIGH passed to the constructor.
        notificationChannel.importance = NotificationManager.IMPORTANCE_NONE
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.createNotificationChannel(notificationChannel)
        return channelId
    }

    /**
     * The user is only used in delay log messages; on error the failure is logged and user stays
     * null.
     */
    private fun loadUserContext() {
        userSubscription = repository.getUserContext().subscribeOn(computationScheduler)
                .onErrorResumeNext(SingleErrorMapper(BreadcrumbException()))
                .subscribe({ user = it.data }, ErrorLogger)
    }

    /**
     * Логирование слишком долгой паузы между отправками координат
     */
    private fun logLocationDelay() {
        // Example: the last send was 200 000 ms ago, which exceeds 3 × 60 000 = 180 000, so the
        // message reports 200 sec and the clock restarts.
        val delay = System.currentTimeMillis() - lastUpdateTime
        lastUpdateTime = System.currentTimeMillis()

        if (delay > (UPDATE_INTERVAL * 3)) {
            Timber.d(LocationDelayException(delay / 1000, "name ${user?.name}, login ${user?.login}"))
        }
    }

    private fun logLocationNotAvailable() {
        // Unlike logLocationDelay this does not reset lastUpdateTime, so the delay keeps growing
        // across consecutive missing fixes until a send succeeds.
        val delay = System.currentTimeMillis() - lastUpdateTime

        if (delay > (UPDATE_INTERVAL * 3)) {
            Timber.d(LocationNotAvailableException(delay / 1000, "name ${user?.name}, login ${user?.login}"))
        }
    }

    private fun onGpsProviderStateChanged(enabled: Boolean) {
        // Only a provider turning off triggers the check; a success there restarts tracking
        // through startLocationUpdating.
        if (!enabled) {
            serviceStateRepository.setGpsState(GpsStates.STATE_ERROR)
            locationResolver.checkLocationSettings(this, locationRequest, this::startLocationUpdating,
                    this::onResolvable, this::onUnresolvable)
        }
    }

    private fun onResolvable(exception: ResolvableApiException) {
        // onError returns Unit when a listener exists, so the Elvis branch starts MainActivity
        // only when no listener is set; the resolution rides along as an extra.
        errorListener?.onError(exception) ?: startActivity(Intent(this, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("MainActivity.EXTRA_SKIP_LOGIN", true)
                .putExtra("BaseActivity.EXTRA_ENABGLE_GPS", exception.resolution))
    }

    private fun onUnresolvable() {
        Timber.d("CANT REQUEST GPS LOCATION FROM USER")
    }

    @SuppressLint("WakelockTimeout")
    private fun runLocationUpdating() {
        // Acquired without timeout; the lock is not reference-counted, so repeated runs hold it
        // once and stopLocationTracking releases it.
        wakeLock.acquire()
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        // The old loop is disposed before STATE_ENABLED is set, because its doFinally writes
        // STATE_DISABLED and would otherwise overwrite the new state.
        updateSubscription?.dispose()
        serviceStateRepository.setGpsState(GpsStates.STATE_ENABLED)

        // Emits every UPDATE_INTERVAL (60 000 ms) and sends the last location each time, until
        // disposed; a minute without a fix is logged and skipped.
        updateSubscription = Observable.interval(UPDATE_INTERVAL, TimeUnit.MILLISECONDS, computationScheduler)
                .map { locationCallback.lastLocation ?: throw NoLocationException() }
                .doOnError { logLocationNotAvailable() }
                .retry { it is NoLocationException }
                .flatMapCompletable {
                    // Runs only for fixes that are sent. retry resubscribes the whole interval, so
                    // after a missing fix the next attempt comes a full 60 000 ms later.
                    logLocationDelay()
                    // A failed send is logged and turned into completion so the loop continues.
                    // The same last fix is sent again if no new one has arrived.
                    repository.updateLocation(it.latitude, it.longitude)
                            .onErrorResumeNext(CompletableErrorMapper(BreadcrumbException()))
                            .doOnError(ThrowableLogger).onErrorComplete()
                }
                .doFinally { serviceStateRepository.setGpsState(GpsStates.STATE_DISABLED) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .onErrorResumeNext(CompletableErrorMapper(BreadcrumbException()))
                .subscribe({ serviceStateRepository.setGpsState(GpsStates.STATE_ENABLED) }, {
                    // Reached by errors other than NoLocationException; the loop has ended and
                    // only another runLocationUpdating restarts sending.
                    serviceStateRepository.setGpsState(GpsStates.STATE_ERROR)
                    Timber.d(it)
                })
    }

    private fun startForegroundNotification() {
        // Notification channels exist only from Android O, so a channel is created there first.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2()
        } else {
            ""
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryBlue, null))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        }
        // The notification id passed to startForeground must be non-zero.
        startForeground(101, notificationBuilder.build())
    }

    /**
     * Returns the LocalBinder, through which clients in the same process get the service instance
     * directly.
     */
    override fun onBind(intent: Intent?) = binder

    /**
     * Asks the system to recreate the service after it is killed; onCreate then runs its setup
     * again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
        // Without permission there is nothing to track, so the service stops right after starting
        // foreground (startForegroundService requires it), before registering the receiver.
        if (!preferencesRepository.isGranted()) {
            stopSelf()
            return
        }

        wakeLock = (getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AppServiceWakeLock:")
                .apply { setReferenceCounted(false) }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        val filter = IntentFilter().apply { addAction(LocationManager.PROVIDERS_CHANGED_ACTION) }
        registerReceiver(gpsReceiver, filter)
        receiverRegistered = true

        if (preferencesRepository.isGranted()) {
            serviceStateRepository.enableLocationUpdates()
            serviceStateRepository.setGpsState(GpsStates.STATE_ENABLED)
        }

        // States other than enabled and disabled are ignored; an error on the subject stops the
        // service.
        stateSubscription = serviceStateRepository.locationUpdateSubject.subscribe(
                {
                    when (it) {
                        LocationUpdateStates.STATE_ENABLED -> startLocationUpdating()
                        LocationUpdateStates.STATE_DISABLED -> stopLocationTracking()
                        else -> {
                        }
                    }
                }, {
            stopSelf()
        })

        loadUserContext()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the loop triggers its doFinally, which writes STATE_DISABLED.
        updateSubscription?.dispose()
        stateSubscription?.dispose()
        if (receiverRegistered) {
            try {
                unregisterReceiver(gpsReceiver)
            } catch (e: IllegalArgumentException) {
                Timber.w(e)
            }
            receiverRegistered = false
        }

        userSubscription?.dispose()
        if (::fusedLocationClient.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)

        // onCreate may stop the service before the wake lock is created
        if (::wakeLock.isInitialized && wakeLock.isHeld) wakeLock.release()
    }

    /**
     * Goes straight to runLocationUpdating without the location-settings check that
     * startLocationUpdating performs.
     */
    fun restartTrackingIfEnabled() {
        if (preferencesRepository.isGranted()) {
            runLocationUpdating()
        }
    }

    fun resolveAndStartTracking() = startLocationUpdating()

    fun setErrorListener(listener: ErrorListener?) {
        errorListener = listener
    }

    /**
     * On success it runs runLocationUpdating; resolvable failures go to onResolvable and others to
     * onUnresolvable.
     */
    fun startLocationUpdating() {
        locationResolver.checkLocationSettings(this, locationRequest, this::runLocationUpdating,
                this::onResolvable, this::onUnresolvable)
    }

    /**
     * Needs fusedLocationClient and wakeLock to be initialised. This holds for calls from the
     * state subscription, which onCreate sets up after creating both.
     */
    fun stopLocationTracking() {
        serviceStateRepository.setGpsState(GpsStates.STATE_DISABLED)
        updateSubscription?.dispose()
        fusedLocationClient.removeLocationUpdates(locationCallback)
        // Not reference-counted, so releasing a lock that is not held does nothing.
        wakeLock.release()
    }

    interface ErrorListener {
        fun onError(exception: Throwable)
    }

    inner class LocalBinder : Binder() {
        fun getService() = this@AppService
    }

    /**
     * Thrown by the send loop when no fix has arrived yet; the loop retries on this type only.
     */
    class NoLocationException : Exception()

    class LocationNotAvailableException(time: Long, user: String) :
            Exception("Location not available for $time sec, user: $user")

    class LocationDelayException(time: Long, user: String) :
            Exception("Location update delayed for $time sec, user: $user")

    /**
     * Keeps only the newest fix. A null result clears it, and sending never clears it.
     */
    class LastLocationCallback : LocationCallback() {
        var lastLocation: Location? = null
            private set

        override fun onLocationResult(result: LocationResult?) {
            lastLocation = result?.lastLocation
        }
    }

    /**
     * Logs errors from loading the user context.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.d(throwable)
        }
    }

    /**
     * Logs failed location sends before they are swallowed.
     */
    object ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.d(throwable)
        }
    }

    companion object {

        /**
         * 60 000 ms between sends; three times this, 180 000 ms, is the delay-logging threshold.
         */
        private val UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(60)
        /**
         * Fixes are requested every 15 000 ms, about four per 60-second send, and only the last of
         * them is kept.
         */
        private val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = 15000
        }
    }
}
