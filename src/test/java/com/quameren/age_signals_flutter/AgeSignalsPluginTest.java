package com.quameren.age_signals_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsResult;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgeSignalsPluginTest {
    static final String CHANNEL = "com.quameren.age_signals_flutter";

    /** Plays the engine: keeps the handlers plugins register and sends them calls. */
    static final class Engine implements BinaryMessenger {
        final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

        @Override
        public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
            handlers.put(channel, handler);
        }

        @Override
        public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        }

        List<Object> call(String channel, String method) {
            List<Object> reply = new ArrayList<>();
            handlers.get(channel).onMethodCall(new MethodCall(method, null), new MethodChannel.Result() {
                public void success(Object result) {
                    reply.addAll(Arrays.asList("success", result));
                }

                public void error(String code, String message, Object details) {
                    reply.addAll(Arrays.asList(code, message, details));
                }

                public void notImplemented() {
                    reply.add("notImplemented");
                }
            });
            return reply;
        }
    }

    private final Engine engine = new Engine();
    private final AgeSignalsPlugin plugin = new AgeSignalsPlugin();

    @Before
    public void attach() {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine));
    }

    @After
    public void resetManager() {
        AgeSignalsManagerFactory.setManager(null);
    }

    private void attachActivity() {
        plugin.onAttachedToActivity(new ActivityPluginBinding(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void sendsTheSignalsAsAMapWithEveryKey() {
        Date approved = new Date(1_700_000_000_000L);
        AgeSignalsManagerFactory.setManager(request -> Task.forResult(AgeSignalsResult.builder()
                .setUserStatus(1).setAgeLower(13).setAgeUpper(17).setInstallId("install-7").setMostRecentApprovalDate(approved).build()));
        attachActivity();
        List<Object> reply = engine.call(CHANNEL, "getAgeSignals");
        assertEquals("success", reply.get(0));
        Map<?, ?> map = (Map<?, ?>) reply.get(1);
        assertEquals(1, map.get("userStatus"));
        assertEquals(13, map.get("ageLower"));
        assertEquals(17, map.get("ageUpper"));
        assertEquals("install-7", map.get("installId"));
        assertEquals(1_700_000_000_000L, map.get("mostRecentApprovalDate"));

        AgeSignalsManagerFactory.setManager(request -> Task.forResult(AgeSignalsResult.builder().setUserStatus(4).build()));
        Map<?, ?> sparse = (Map<?, ?>) engine.call(CHANNEL, "getAgeSignals").get(1);
        assertEquals(5, sparse.size());
        assertNull(sparse.get("mostRecentApprovalDate"));
    }

    @Test
    public void withoutPlayTheFailureCarriesItsErrorCode() {
        attachActivity();
        List<Object> reply = engine.call(CHANNEL, "getAgeSignals");
        assertEquals("AGE_SIGNALS_ERROR", reply.get(0));
        Map<String, Object> details = new HashMap<>();
        details.put("errorCode", "-1");
        details.put("errorType", "AgeSignalsException");
        assertEquals(details, reply.get(2));
    }

    @Test
    public void failureWithoutACodeOrMessageFallsBack() {
        AgeSignalsManagerFactory.setManager(request -> Task.forException(new IllegalStateException()));
        attachActivity();
        List<Object> reply = engine.call(CHANNEL, "getAgeSignals");
        assertEquals("Unknown error occurred while fetching age signals", reply.get(1));
        assertNull(((Map<?, ?>) reply.get(2)).get("errorCode"));
    }

    @Test
    public void errorCodesForNoActivityAndUnexpectedErrors() {
        assertEquals("NO_ACTIVITY", engine.call(CHANNEL, "getAgeSignals").get(0));
        attachActivity();
        plugin.onDetachedFromActivityForConfigChanges();
        assertEquals("NO_ACTIVITY", engine.call(CHANNEL, "getAgeSignals").get(0));
        plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding(Robolectric.buildActivity(Activity.class).get()));
        AgeSignalsManagerFactory.setManager(request -> {
            throw new IllegalStateException("broken");
        });
        List<Object> reply = engine.call(CHANNEL, "getAgeSignals");
        assertEquals(Arrays.asList("UNEXPECTED_ERROR", "Unexpected error: broken", null), reply);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals(Arrays.asList("notImplemented"), engine.call(CHANNEL, "getAge"));
    }
}
