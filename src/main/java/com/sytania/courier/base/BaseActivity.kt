/*
 * Base activity that starts and binds AppService, and receives the service's errors through
 * ErrorListener. A ResolvableApiException opens the location-settings resolution with request code
 * 1. The result is passed back to the service, to restart tracking or to resolve again. An intent
 * extra holding a PendingIntent can open the same resolution at creation. The activity unbinds in
 * onStop, but the service keeps running until stopAppService is called.
 */
package com.sytania.courier.base

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.ResolvableApiException
import com.sytania.courier.service.AppService
import com.sytania.courier.service.AppService.ErrorListener

abstract class BaseActivity : AppCompatActivity(), ErrorListener {

    private var service: AppService? = null

    /**
     * Tracks whether unbindService may be called. It is set from bindService's return value and
     * from the connection callbacks.
     */
    private var bound = false

    private fun unbindAppService() {
        // The guard avoids calling unbindService on a connection that is not bound, which Android
        // rejects with IllegalArgumentException.
        if (bound) {
            service?.setErrorListener(null)
            unbindService(connection)
            bound = false
        }
    }

    fun setBound(b: Boolean) {
        bound = b
    }

    fun bindAppService() {
        val i = Intent(this, AppService::class.java)
        // On Android O and later a background start must be a foreground service start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(i)
        else
            startService(i)
        // The service is started as well as bound, so it outlives the unbind in onStop.
        bound = bindService(i, connection, Context.BIND_AUTO_CREATE)
    }

    fun stopAppService() {
        unbindAppService()
        stopService(Intent(this, AppService::class.java))
    }

    private val connection = object : ServiceConnection {

        override fun onServiceDisconnected(arg0: ComponentName) {
            setBound(false)
        }

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as AppService.LocalBinder
            this@BaseActivity.service = binder.getService()
            // The listener is cleared again in unbindAppService, so the service does not keep
            // calling a stopped activity.
            binder.getService().setErrorListener(this@BaseActivity)
            setBound(true)
        }

    }

    override fun onError(throwable: Throwable) {
        when(throwable) {
            // request code 1: resolving the location settings
            is ResolvableApiException -> {
                throwable.startResolutionForResult(this, 1)
            }
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            1 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        // service is null if the connection has not been made yet, and then the
                        // result is dropped.
                        service?.restartTrackingIfEnabled()
                    }
                    RESULT_CANCELED -> {
                        service?.resolveAndStartTracking()
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // Launching with request code 1 sends the result to the same branch of
            // onActivityResult as a resolution started by onError.
            if (it.extras?.containsKey("BaseActivity.EXTRA_ENABGLE_GPS") == true)
                startIntentSenderForResult(
                    intent!!.extras!!.getParcelable<PendingIntent>("BaseActivity.EXTRA_ENABGLE_GPS")!!.intentSender, 1,
                    null, 0, 0, 0
                )
        }
    }

    override fun onStop() {
        super.onStop()

        unbindAppService()
    }

}
