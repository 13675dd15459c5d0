package app.measurement;

import android.os.Bundle;

/** Where analytics events from an origin are logged. */
public interface EventSink {
    void logEvent(String origin, String name, Bundle params);
}
