/*
 * Asks the location settings client whether the device's settings meet one location request, and
 * reports through one of three callbacks. A success calls onSatisfied, and a failure is split by
 * its type.
 */
package com.sytania.courier.util.location

import android.content.Context
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

/**
 * Checks whether the device's location settings satisfy a location request.
 */
class LocationSettingsChecker {

    fun checkLocationSettings(
        context: Context,
        request: LocationRequest,
        onSatisfied: () -> Unit,
        onResolvable: (ResolvableApiException) -> Unit,
        onUnresolvable: () -> Unit
    ) {
        // A ResolvableApiException is passed on so the caller can start its resolution and let the
        // user change settings; any other failure reaches onUnresolvable with no detail.
        LocationServices.getSettingsClient(context)
            .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
            .addOnSuccessListener { onSatisfied() }
            .addOnFailureListener { if (it is ResolvableApiException) onResolvable(it) else onUnresolvable() }
    }
}
