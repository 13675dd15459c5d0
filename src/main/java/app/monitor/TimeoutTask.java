/*
 * Runs when the host has not yet finished: it logs a warning and calls
 * WebDeviceReporter.performCheck on the host, and does nothing for a finished host. Exceptions are
 * only logged; they are not reported or passed to the host.
 */
package app.monitor;

import formatting.StackTraceFormatter;
import logging.Logger2;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public final class TimeoutTask implements Runnable {
    public static String errorHeader = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String warningMessage = CYFWebViewInitProvider.a("");
    public final WebDeviceReporter host;

    public TimeoutTask(WebDeviceReporter reporter) {
        this.host = reporter;
    }

    @Override
    public final void run() {
        WebDeviceReporter host = this.host;
        try {
            if (!host.finished.get()) {
                Logger2.warn(logTag, warningMessage);
                WebDeviceReporter.performCheck(host);
            }
        } catch (Exception exception) {
            Logger2.error(logTag, StackTraceFormatter.format(exception, errorHeader, new StringBuilder()));
        }
    }
}
