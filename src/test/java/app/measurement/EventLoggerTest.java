package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import events.Event;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    static final class RecordingSdk extends AppMeasurementSdk {
        final List<String> logged = new ArrayList<>();
        final List<Boolean> collection = new ArrayList<>();

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            logged.add(origin + "/" + name);
        }

        @Override
        public void zza(boolean enabled) {
            collection.add(enabled);
        }
    }

    @After
    public void clearInstance() {
        EventLogger.instance = null;
    }

    @Test
    public void logsOnlyEventsTheRulesAllow() {
        RecordingSdk sdk = new RecordingSdk();
        EventLogger logger = new EventLogger(sdk);
        logger.logEvent("app", "purchase", new Bundle());
        logger.logEvent("fcm", "purchase", new Bundle());
        logger.logEvent("app", "firebase_campaign", new Bundle());
        Bundle reserved = new Bundle();
        reserved.putString("firebase_id", "x");
        logger.logEvent("app", "purchase", reserved);
        logger.logEvent("app", "_ae", new Bundle());
        Bundle engagement = new Bundle();
        logger.logEvent("clx", "_ae", engagement);
        assertEquals(List.of("app/purchase", "clx/_ae"), sdk.logged);
        assertEquals(1L, engagement.getLong("_r"));
    }

    @Test
    public void consentChangeReachesTheSdkOfTheCurrentLogger() {
        assertThrows(NullPointerException.class, () -> ConsentListener.INSTANCE.handle(new Event(new Event.Payload(true))));
        RecordingSdk sdk = new RecordingSdk();
        EventLogger.instance = new EventLogger(sdk);
        ConsentListener.INSTANCE.handle(new Event(new Event.Payload(false)));
        assertEquals(List.of(false), sdk.collection);
        assertTrue(sdk.logged.isEmpty());
    }
}
