// Stand-in for com.google.android.gms.location.LocationServices (play-services-location needs the Play services app, absent here).
package com.google.android.gms.location;

import android.content.Context;

/** Entry point for the location clients, which hand on to android.location.LocationManager. */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
