// Stand-in for Google Analytics' AppMeasurementSdk (an analytics service, not rebuilt): it takes the
// calls the app makes and sends nothing anywhere.
package com.google.android.gms.measurement.api;

import android.os.Bundle;

public class AppMeasurementSdk {
    /** Logs one event from origin. */
    public void logEvent(String origin, String name, Bundle params) {
    }

    /** Turns measurement collection on or off. */
    public void zza(boolean enabled) {
    }
}
