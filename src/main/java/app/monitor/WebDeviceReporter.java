package app.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.cyber.bridge.ServiceEventHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import formatting.StackTraceFormatter;
import logging.Logger2;

/**
 * Runs one report for the service: a hidden WebView loads the report page against the server address,
 * the page answers through its two bridges (device info, then the Android id), and each answer is
 * posted to its server. When the page stays silent, the timeout runs the same checks itself.
 * Each result goes back to the service through its ServiceEventHandler.
 */
public final class WebDeviceReporter {
    public static String logTag = "WebDeviceReporter";
    public static String notMainThreadLog = "start called off the main thread";
    public static String notMainThreadMessage = "the reporter must start on the main thread";
    public static String createErrorHeader = "could not create the WebView";
    public static String webViewNullMessage = "no WebView";
    public static String startErrorHeader = "could not start the report page";
    public static String destroyErrorHeader = "could not destroy the WebView: ";
    public static String deviceBridgeName = "deviceBridge";
    public static String idBridgeName = "idBridge";
    public static String resetUrl = "about:blank";
    public static String mimeType = "text/html";
    public static String encoding = "utf-8";
    public static String pageData = "<html><body></body></html>";
    public static String pageScript = "window." + deviceBridgeName + ".deviceInfo();window." + idBridgeName + ".androidId();";
    public static long timeoutMillis = 5000L;
    // Control-flow guard read by CheckRunnable; this value keeps it out of its loops.
    public static int guard = 2669;

    public final Context context;
    public final String baseUrl;
    public final String deviceIdentifier;
    public final String secondaryAddress;
    public final String sessionToken;
    public final String clientKey;
    public final ServiceEventHandler handler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final AtomicBoolean primaryCompleted = new AtomicBoolean(false);
    public final AtomicBoolean secondaryCompleted = new AtomicBoolean(false);
    public final Object lock = new Object();
    public final Map<ReportChannel, JSONObject> replies = new EnumMap<>(ReportChannel.class);
    public final TimeoutTask timeoutTask = new TimeoutTask(this);
    public LoadState loadState = LoadState.IDLE;
    public WebView webView;
    public String errorMessage;

    public WebDeviceReporter(Context context, String serverAddress, String deviceIdentifier, String secondaryAddress,
                             String sessionToken, String clientKey, ServiceEventHandler handler) {
        this.context = context;
        this.baseUrl = serverAddress;
        this.deviceIdentifier = deviceIdentifier;
        this.secondaryAddress = secondaryAddress;
        this.sessionToken = sessionToken;
        this.clientKey = clientKey;
        this.handler = handler;
    }

    public static boolean present(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static void injectScript(WebDeviceReporter host, WebView view) {
        view.evaluateJavascript(pageScript, null);
    }

    /** Runs both checks without the page, as the page's bridges would. */
    public static void performCheck(WebDeviceReporter host) {
        host.reportDeviceInfo();
        host.reportAndroidId();
    }

    public void start() {
        if (finished.get()) {
            return;
        }
        synchronized (lock) {
            loadState = LoadState.LOADING;
        }
        mainHandler.post(new CheckRunnable(this, 0));
        mainHandler.postDelayed(timeoutTask, timeoutMillis);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        Bridge bridge = new Bridge(this);
        webView.addJavascriptInterface(bridge, deviceBridgeName);
        webView.addJavascriptInterface(bridge, idBridgeName);
    }

    public void attachWebClients() {
        webView.setWebViewClient(new ReportWebViewClient(this));
        webView.setWebChromeClient(new EmptyWebChromeClient());
    }

    public void reportDeviceInfo() {
        sendReport(ReportChannel.DEVICE_INFO, baseUrl, deviceIdentifier, primaryCompleted, () -> new JSONObject()
                .put("deviceId", deviceIdentifier)
                .put("clientKey", clientKey)
                .put("packageName", context.getPackageName()), () -> new DeviceInfoCallback(this, null).execute());
    }

    public void reportAndroidId() {
        sendReport(ReportChannel.ANDROID_ID, secondaryAddress, sessionToken, secondaryCompleted, () -> new JSONObject()
                .put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .put("sessionToken", sessionToken), () -> new AndroidIdCallback(this, null).execute());
    }

    /**
     * Posts one channel's report off the main thread and runs its callback on the reply; a channel
     * without its address or credential is done at once.
     */
    public void sendReport(ReportChannel channel, String address, String credential, AtomicBoolean completed,
                           Callable<JSONObject> report, Runnable onReply) {
        if (!present(address) || !present(credential)) {
            completed.set(true);
            finishIfReady();
            return;
        }
        executor.execute(() -> {
            try {
                replies.put(channel, post(address, report.call()));
                onReply.run();
            } catch (Exception e) {
                handleFailure(channel, e);
            }
        });
    }

    /** Posts the report as JSON and gives back the server's JSON reply; any other status than 200 throws. */
    public JSONObject post(String address, JSONObject report) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(report.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                errorMessage = connection.getResponseMessage();
                throw new IOException(connection.getResponseCode() + " " + errorMessage);
            }
            String body = readAll(connection.getInputStream());
            return body.isEmpty() ? new JSONObject() : new JSONObject(body);
        } finally {
            connection.disconnect();
        }
    }

    public static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public void dispatchResult(AdState state, ReportChannel channel) {
        JSONObject reply = replies.get(channel);
        mainHandler.post(() -> handler.onResult(state, channel, reply));
    }

    public void handleFailure(ReportChannel channel, Exception e) {
        Logger2.error(logTag, StackTraceFormatter.format(e, channel.name(), new StringBuilder()));
        AtomicBoolean completed = channel == ReportChannel.DEVICE_INFO ? primaryCompleted : secondaryCompleted;
        if (!finished.get() && completed.compareAndSet(false, true)) {
            dispatchResult(AdState.FAILURE, channel);
            finishIfReady();
        }
    }

    public void handleError(Exception e) {
        mainHandler.post(() -> handler.onError(e));
        notifyFinished();
    }

    public void finishIfReady() {
        if (primaryCompleted.get() && secondaryCompleted.get()) {
            notifyFinished();
        }
    }

    public void notifyFinished() {
        mainHandler.removeCallbacks(timeoutTask);
        executor.shutdown();
        mainHandler.post(new CheckRunnable(this, 1));
    }

    /** The object the report page calls; it stands under both bridge names. */
    public static final class Bridge {
        public final WebDeviceReporter host;

        public Bridge(WebDeviceReporter host) {
            this.host = host;
        }

        @JavascriptInterface
        public void deviceInfo() {
            host.mainHandler.removeCallbacks(host.timeoutTask);
            host.reportDeviceInfo();
        }

        @JavascriptInterface
        public void androidId() {
            host.reportAndroidId();
        }
    }
}
