package app.monitor;

import android.util.Log;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public abstract class ExceptionLogger {
    static {
        CYFWebViewInitProvider.a("");
        CYFWebViewInitProvider.a("");
    }

    public static void logException(Exception e) {
        try {
            if (SessionState.getValue().length() < 5000) {
                String prefix = SessionState.getValue() + "";
                String stackTrace = Log.getStackTraceString(e);
                if (stackTrace != null && stackTrace.length() > 500) {
                    stackTrace = stackTrace.substring(0, 500);
                }
                String combined = prefix + ReportEncoder.encodeUrl(stackTrace);
                synchronized (SessionState.class) {
                    SessionState.value = combined == null ? "" : combined;
                }
            }
        } catch (Exception e2) {

        }
    }
}
