// Stand-in for Google Play services' LocationRequest. Fixes come from the GPS provider, which is
// always high accuracy, as often as the fastest interval allows.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getFastestInterval() {
        return fastestInterval;
    }
}
