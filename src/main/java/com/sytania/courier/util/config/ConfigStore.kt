package com.sytania.courier.util.config

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permission requests; the answer is true when the permission is granted.
 */
class ConfigStore {

    /**
     * Emits true at once when [permission] is already granted, else asks the user through the activity's
     * result registry (ActivityCompat.requestPermissions) and emits the answer. Subscribe on the main thread.
     */
    fun requestPermission(activity: Activity, permission: String): Single<Boolean> = Single.create { emitter ->
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            emitter.onSuccess(true)
            return@create
        }
        // lateinit lets the callback unregister the very launcher it was registered with.
        lateinit var launcher: ActivityResultLauncher<String>
        // A non-ComponentActivity fails the cast, and Single.create turns that into an error.
        launcher = (activity as ComponentActivity).activityResultRegistry
            .register("ConfigStore#" + keys.incrementAndGet(), ActivityResultContracts.RequestPermission()) { granted ->
                launcher.unregister()
                emitter.onSuccess(granted)
            }
        launcher.launch(permission)
    }

    private companion object {
        /**
         * Shared by all instances, so concurrent requests get distinct registry keys.
         */
        val keys = AtomicInteger()
    }
}
