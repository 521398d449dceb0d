// Stand-in for com.google.android.gms.location.LocationSettingsResponse (play-services-location, not usable here).
package com.google.android.gms.location;

/** The answer of a successful settings check. */
public class LocationSettingsResponse {
}
