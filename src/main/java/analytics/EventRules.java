package analytics;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which analytics events may be logged: origins that log for themselves are excluded, names and
 * parameter keys in the reserved "firebase_" space are refused, and internal events (a name
 * starting with '_') come only from the "clx" origin.
 */
public final class EventRules {
    public static final Set<String> excludedOrigins = new HashSet<>(Arrays.asList("fcm", "fiam"));
    public static final String reservedPrefix = "firebase_";

    private EventRules() {
    }

    public static boolean checkParams(Bundle params, String name) {
        if (name == null || name.isEmpty() || name.startsWith(reservedPrefix)) {
            return false;
        }
        if (params != null) {
            for (String key : params.keySet()) {
                if (key == null || key.isEmpty() || key.startsWith(reservedPrefix)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isAllowed(String origin, String name, Bundle params) {
        return !name.startsWith("_") || "clx".equals(origin);
    }
}
