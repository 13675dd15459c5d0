package app.monitor;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import logging.Logger2;

public abstract class SessionState {
    // Internal fields for tracking session values
    public static volatile String value = "";
    public static volatile String defaultValue = CYFWebViewInitProvider.a("");

    // Getting current and default session values
    public synchronized static String getDefault() {
        return defaultValue;
    }

    public synchronized static String getValue() {
        return value;
    }

    // Resets both the current and the default value
    public synchronized static void reset() {
        Logger2.d(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
        defaultValue = CYFWebViewInitProvider.a("");
        SessionState.value = "";
    }
}
