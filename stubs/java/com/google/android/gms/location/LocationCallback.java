// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location, not usable here).
package com.google.android.gms.location;

/** Receives the fixes that FusedLocationProviderClient delivers. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
