// Stand-in for com.google.android.gms.location.FusedLocationProviderClient: hands on to LocationManager's GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Registers a GPS LocationListener per callback and delivers each fix as a LocationResult. */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();
    private final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        try {
            synchronized (LISTENERS) {
                LocationListener old = LISTENERS.put(callback, listener);
                if (old != null) locationManager.removeUpdates(old);
            }
            // Only the GPS provider is asked, with no distance threshold, and the request's
            // priority is never read; the real client fuses several location sources and honours
            // the priority.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, target);
            return Tasks.forResult(null);
        } catch (RuntimeException e) {
            synchronized (LISTENERS) {
                LISTENERS.remove(callback);
            }
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(callback);
        }
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
