// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location, not usable here).
package com.google.android.gms.location;

/** What SettingsClient checks; here the GPS provider's state alone decides, whatever the requests. */
public final class LocationSettingsRequest {

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
