/*
 * Runs one of two jobs on a WebDeviceReporter, chosen by action. Action 0 builds a WebView on the
 * main thread, configures it, attaches its clients and loads the report page. Any other value
 * tears that WebView down and marks the host finished. Both paths work on the host's shared
 * webView field and finished flag, and teardown also updates loadState under host.lock. Once
 * teardown sets finished, setup and the host's callbacks that test that flag return early.
 */
package app.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import formatting.StackTraceFormatter;
import logging.Logger2;

public final class CheckRunnable implements Runnable {
    /**
     * 0 selects setup, and every other value selects teardown, since the switch has only case 0
     * and default.
     */
    public final int action;
    public final WebDeviceReporter host;

    public CheckRunnable(WebDeviceReporter host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                WebDeviceReporter host = this.host;
                try {
                    // The WebView is built only on the main looper. Off it, the host gets an
                    // IllegalStateException through handleError and nothing is created.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Logger2.error(WebDeviceReporter.logTag, WebDeviceReporter.notMainThreadLog);
                        host.handleError(new IllegalStateException(WebDeviceReporter.notMainThreadMessage));
                        return;
                    }
                    // A host that is already finished, for example after a teardown, is not set up
                    // again.
                    if (host.finished.get()) {
                        return;
                    }
                    Context context = host.context;
                    WebView webView;
                    try {
                        Context application;
                        // Uses the application context when one is available. It falls back to
                        // host.context itself when getApplicationContext returns null.
                        if (context instanceof Application) {
                            application = context;
                        } else {
                            application = context.getApplicationContext();
                        }
                        webView = new WebView(application != null ? application : context);
                    } catch (Exception e) {
                        Logger2.error(WebDeviceReporter.logTag, StackTraceFormatter.format(e, WebDeviceReporter.createErrorHeader, new StringBuilder()));
                        ErrorReporter.report(e);
                        webView = null;
                    }
                    // Stored before the null check, so after a failed construction the host's
                    // field is null.
                    host.webView = webView;
                    if (webView == null) {
                        host.handleError(new RuntimeException(WebDeviceReporter.webViewNullMessage));
                        return;
                    }
                    // Marks the view as not drawing. If this call throws, the error is ignored and
                    // setup continues.
                    try {
                        webView.setWillNotDraw(true);
                    } catch (Throwable th) {
                    }
                    // Configuration and client attachment come before the load, so the first page
                    // load already goes through the host's clients.
                    host.configureWebView();
                    host.attachWebClients();
                    // Loads the host's page markup inline, with host.baseUrl as its origin and no
                    // history URL. An exception from any step above reaches the outer catch and
                    // goes to handleError.
                    host.webView.loadDataWithBaseURL(host.baseUrl, WebDeviceReporter.pageData, WebDeviceReporter.mimeType, WebDeviceReporter.encoding, null);
                } catch (Exception e2) {
                    Logger2.error(WebDeviceReporter.logTag, StackTraceFormatter.format(e2, WebDeviceReporter.startErrorHeader, new StringBuilder()));
                    ErrorReporter.report(e2);
                    host.handleError(e2);
                }
                return;
            default:
                WebDeviceReporter host2 = this.host;
                guardFailed: {
                    destroyFailed: {
                        try {
                            try {
                                // After stopLoading, each cleanup call sits in its own try, so one
                                // failing call does not skip the rest. stopLoading has no guard of
                                // its own; if it throws, control jumps to the outer catch.
                                if (host2.webView != null) {
                                    host2.webView.stopLoading();
                                    try {
                                        host2.webView.setWebChromeClient(null);
                                    } catch (Exception e3) {
                                    }
                                    try {
                                        host2.webView.setWebViewClient(new WebViewClient());
                                    } catch (Exception e4) {
                                    }
                                    try {
                                        // Both bridges named on the host are removed, so script in
                                        // the page can no longer reach them.
                                        host2.webView.removeJavascriptInterface(WebDeviceReporter.deviceBridgeName);
                                    } catch (Exception e5) {
                                    }
                                    try {
                                        host2.webView.removeJavascriptInterface(WebDeviceReporter.idBridgeName);
                                    } catch (Exception e6) {
                                    }
                                    try {
                                        // Navigates to the host's reset URL first, then clears
                                        // history, cache, form data and SSL choices.
                                        host2.webView.loadUrl(WebDeviceReporter.resetUrl);
                                    } catch (Exception e7) {
                                    }
                                    try {
                                        host2.webView.clearHistory();
                                    } catch (Exception e8) {
                                    }
                                    try {
                                        host2.webView.clearCache(true);
                                    } catch (Exception e9) {
                                    }
                                    try {
                                        host2.webView.clearFormData();
                                    } catch (Exception e10) {
                                    }
                                    try {
                                        host2.webView.clearSslPreferences();
                                    } catch (Exception e11) {
                                    }
                                    try {
                                        host2.webView.removeAllViews();
                                    } catch (Exception e12) {
                                    }
                                    try {
                                        host2.webView.destroy();
                                    } catch (Exception e13) {
                                    } finally {
                                        // The field is nulled whether or not destroy succeeds, so
                                        // web client callbacks that test host.webView != null skip
                                        // their work.
                                        host2.webView = null;
                                    }
                                }
                            } catch (Exception e14) {
                                // Reached only if stopLoading throws. The remaining cleanup is
                                // skipped, the error is logged and reported, and the field is
                                // still nulled.
                                Logger2.error(WebDeviceReporter.logTag, WebDeviceReporter.destroyErrorHeader + e14.getMessage());
                                ErrorReporter.report(e14);
                                host2.webView = null;
                                break destroyFailed;
                            }
                        } finally {
                            // Runs even when cleanup fails. loadState becomes DESTROYED under
                            // host.lock and finished is set, so setup, the result callbacks, the
                            // web client handlers and the timeout task skip their work afterwards.
                            synchronized (host2.lock) {
                                host2.loadState = LoadState.DESTROYED;
                            }
                            host2.finished.set(true);
                        }
                        if (WebDeviceReporter.guard <= 2668) {
                            break guardFailed;
                        }
                        return;
                    }
                    if ((WebDeviceReporter.guard ^ 0xa6d) == 0) {
                        return;
                    }
                }
                // unless the guard holds the expected value, this loop never ends
                while (true) {
                    int value = WebDeviceReporter.guard;
                    int sum = value + 169;
                    if (sum != 28) {
                        if (sum != 36) {
                            if (sum != 92) {
                                continue;
                            }
                            while (true) {
                                WebDeviceReporter.guard = WebDeviceReporter.guard % 44 + value;
                            }
                        }
                        WebDeviceReporter.guard = (value >> 67) % 82 >> 68;
                    }
                    while (true) {
                        WebDeviceReporter.guard = (WebDeviceReporter.guard + value ^ 0x1076) * 89;
                    }
                }
        }
    }
}
