/*
 * Reports location availability to an optional callback on each providers-changed broadcast: true
 * when either the GPS or the network provider is enabled, otherwise false.
 */
package com.sytania.courier.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

internal class LocationStateReceiver(private val listener: ((Boolean) -> Unit)?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "android.location.PROVIDERS_CHANGED") {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Both providers are queried, since or does not short-circuit.
            var enabled = false
            enabled = enabled or locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            enabled = enabled or locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            listener?.invoke(enabled)
        }
    }
}
