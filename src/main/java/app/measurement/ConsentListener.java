/*
 * Passes the enabled flag of a consent event to the measurement SDK held by the shared EventLogger
 * instance. The lock on EventLogger.class surrounds the instance read, and checkNotNull throws if
 * no instance is set.
 */
package app.measurement;

import com.google.android.gms.common.internal.Preconditions;

import events.Event;
import events.EventHandler;

public final class ConsentListener implements EventHandler {

    public static final ConsentListener INSTANCE = new ConsentListener();

    @Override
    public final void handle(Event consentSettings) {
        boolean allowCollection = consentSettings.payload.enabled;
        synchronized (EventLogger.class) {
            EventLogger logger = Preconditions.checkNotNull(EventLogger.instance);
            logger.sdk.zza(allowCollection);
        }
    }
}
