/*
 * WebViewClient for the host's report page. When a page finishes loading in the host's current
 * WebView, it passes the view to WebDeviceReporter.injectScript. It logs resource and HTTP errors
 * as warnings and SSL errors as errors. Each handler first checks the host's finished flag and
 * webView field, so after teardown the callbacks do nothing beyond cancelling SSL handlers.
 * Failures inside handlers are logged rather than rethrown to the WebView.
 */
package app.monitor;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import formatting.StackTraceFormatter;
import logging.Logger2;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public final class ReportWebViewClient extends WebViewClient {
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String sslErrorLabel = CYFWebViewInitProvider.a("");
    public static String resourceErrorPrefix = CYFWebViewInitProvider.a("");
    public static String mainFrameLabel = CYFWebViewInitProvider.a("");
    public static String sslPrefix = CYFWebViewInitProvider.a("");
    public static String httpErrorLabel = CYFWebViewInitProvider.a("");
    public static String nullSslLabel = CYFWebViewInitProvider.a("");
    public static String httpErrorPrefix = CYFWebViewInitProvider.a("");
    public static String pageFinishedLabel = CYFWebViewInitProvider.a("");
    public static String urlLabel = CYFWebViewInitProvider.a("");
    public static String resourceErrorLabel = CYFWebViewInitProvider.a("");

    public final WebDeviceReporter host;

    public ReportWebViewClient(WebDeviceReporter reporter) {
        super();
        this.host = reporter;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        WebDeviceReporter host = this.host;
        // The identity check ignores callbacks from any WebView other than the host's current one.
        // The super call runs before injection.
        if (!host.finished.get() && host.webView != null && view == host.webView) {
            try {
                super.onPageFinished(view, url);
                WebDeviceReporter.injectScript(host, view);
            } catch (Exception e) {
                Logger2.error(logTag, StackTraceFormatter.format(e, pageFinishedLabel, new StringBuilder()));
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebDeviceReporter host = this.host;
        // Only logs, so a failed resource, even in the main frame, does not end the report. The
        // message carries the URL and whether the request was for the main frame.
        if (!host.finished.get() && host.webView != null && error != null && request != null) {
            try {
                String msg = resourceErrorPrefix + error.getDescription() + urlLabel + request.getUrl() + mainFrameLabel + request.isForMainFrame();
                Logger2.warn(logTag, msg);
            } catch (Exception e) {
                Logger2.error(logTag, StackTraceFormatter.format(e, resourceErrorLabel, new StringBuilder()));
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        WebDeviceReporter host = this.host;
        if (!host.finished.get() && host.webView != null && response != null && request != null) {
            try {
                // The status code and reason phrase are joined with a space, then the URL follows.
                String msg = httpErrorPrefix + response.getStatusCode() + " " + response.getReasonPhrase() + urlLabel + request.getUrl() + mainFrameLabel + request.isForMainFrame();
                Logger2.warn(logTag, msg);
            } catch (Exception e) {
                Logger2.error(logTag, StackTraceFormatter.format(e, httpErrorLabel, new StringBuilder()));
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is cancelled before any state check, so the load is refused even after the
        // host has finished or for another view.
        if (handler != null) handler.cancel();
        WebDeviceReporter host = this.host;
        if (!host.finished.get() && host.webView != null && view == host.webView) {
            try {
                // Logs the primary SSL error code, or nullSslLabel when no SslError is given.
                // Unlike the other handlers, a failure here is not sent to ErrorReporter.
                String msg = sslPrefix + (error != null ? (Object) Integer.valueOf(error.getPrimaryError()) : (Object) nullSslLabel);
                Logger2.error(logTag, msg);
            } catch (Exception e) {
                Logger2.error(logTag, StackTraceFormatter.format(e, sslErrorLabel, new StringBuilder()));
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return true;
    }
}
