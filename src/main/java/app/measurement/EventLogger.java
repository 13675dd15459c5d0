/*
 * Wraps an AppMeasurementSdk and forwards an event to it only when the EventRules checks accept
 * it. A shared instance sits in a volatile static field.
 */
package app.measurement;

import android.os.Bundle;

import analytics.EventRules;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.concurrent.ConcurrentHashMap;

public final class EventLogger implements EventSink {

    public static volatile EventLogger instance;
    public final AppMeasurementSdk sdk;

    public EventLogger(AppMeasurementSdk sdk) {
        Preconditions.checkNotNull(sdk);
        this.sdk = sdk;
        new ConcurrentHashMap();
    }

    public final void logEvent(String origin, String name, Bundle params) {
        // An event is logged only if its origin is not excluded, its params pass the check for its
        // name, and isAllowed accepts it. The && stops at the first failing check.
        if (!EventRules.excludedOrigins.contains(origin) && EventRules.checkParams(params, name)
                && EventRules.isAllowed(origin, name, params)) {
            // For an _ae event from origin clx, the caller's Bundle gets _r set to 1 before
            // logging.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                params.putLong("_r", 1L);
            }
            sdk.logEvent(origin, name, params);
        }
    }
}
