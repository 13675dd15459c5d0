/*
 * Completes the device-info channel of a WebDeviceReporter. When run, it marks that channel done,
 * sends a success result, and asks the host to finish if everything is in. Any exception is
 * logged, reported, and passed to the host's failure handling.
 */
package app.monitor;

import formatting.StackTraceFormatter;
import logging.Logger2;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public final class DeviceInfoCallback {
    public static String errorHeader = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public final WebDeviceReporter host;

    public DeviceInfoCallback(WebDeviceReporter reporter, ResultListener listener) {
        this.host = reporter;
    }

    public final void execute() {
        WebDeviceReporter host = this.host;
        try {
            // compareAndSet on primaryCompleted lets only the first call dispatch; repeats and
            // calls on a finished host are ignored.
            if (!host.finished.get() && host.primaryCompleted.compareAndSet(false, true)) {
                host.dispatchResult(AdState.SUCCESS, ReportChannel.DEVICE_INFO);
                host.finishIfReady();
            }
        } catch (Exception exception) {
            Logger2.error(logTag, StackTraceFormatter.format(exception, errorHeader, new StringBuilder()));
            ErrorReporter.report(exception);
            host.handleFailure(ReportChannel.DEVICE_INFO, exception);
        }
    }
}
