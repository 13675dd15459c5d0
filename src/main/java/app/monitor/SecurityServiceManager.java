package app.monitor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.CYFWebViewService;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger2;

public final class SecurityServiceManager {
    public static final String TAG = SecurityServiceManager.class.toString();

    public volatile String apiKey;
    public volatile String appSecret;
    public volatile String clientId;
    public volatile String clientSecret;
    public Application appContext = null;

    public volatile String initialKey;
    public volatile String initialSecret;
    public volatile String initialClientId;
    public volatile String initialClientSecret;

    public volatile boolean enabled = true;
    public volatile int stateCode = 0;

    public volatile String sourceUrl;
    public volatile String normalizedSourceUrl;
    public volatile String targetUrl;

    public StartServiceTask pendingStartTask;

    public final AtomicBoolean startRequested = new AtomicBoolean(false);
    public final AtomicBoolean operationActive = new AtomicBoolean(false);
    public final AtomicBoolean serviceStarted = new AtomicBoolean(false);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final AtomicBoolean stopFlagged = new AtomicBoolean(false);
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean readyFlag = new AtomicBoolean(false);
    public final AtomicBoolean checkPassed = new AtomicBoolean(false);
    public final AtomicBoolean validated = new AtomicBoolean(false);

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicReference<Runnable> pendingRunnable = new AtomicReference<>(null);
    public WebDeviceReporter workerTask = null;
    public final Object workerLock = new Object();

    public volatile String token;
    public volatile String cachedKey;
    public volatile String parsedCode;

    public SecurityServiceManager(Application context, String clientId, String clientSecret, String xClientId, String xClientSecret) {
        try {
            if (context == null) {
                Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                return;
            }
            this.appContext = context;
            this.apiKey = clientId;
            this.appSecret = clientSecret;
            this.clientId = xClientId;
            this.clientSecret = xClientSecret;
            this.initialKey = clientId;
            this.initialSecret = clientSecret;
            this.initialClientId = xClientId;
            this.initialClientSecret = xClientSecret;
            resetFlags();
            checkPassed.set(false);
            validated.set(false);
            startGuardService();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
            ErrorReporter.logException(e);
        }
    }

    public final boolean matchesCredentials(String clientId, String clientSecret, String xClientId, String xClientSecret) {
        if (safeEquals(initialKey, clientId) && safeEquals(initialSecret, clientSecret)) {
            if ((flowStateA ^ 0x12f0) != 0) {
                while (true) {
                    int current = flowStateA;
                    int probe = current + 52;
                    if (probe != 21) {
                        if (probe != 157) {
                            if (probe != 230) {
                                continue;
                            }
                            flowStateA = current * 98 >> 126;
                        }
                        flowStateA = (flowStateA + current) * 51;
                        break;
                    }
                    while (true) {
                        flowStateA = flowStateA + current >> 121;
                    }
                }
            }
            if (safeEquals(initialClientId, xClientId)) {
                if ((flowStateA ^ 0x12f0) != 0) {
                    while (true) {
                        int current = flowStateA;
                        int probe = current + 65;
                        if (probe != 94) {
                            if (probe != 174) {
                                continue;
                            }
                            flowStateA = current % 19 >> 35;
                            break;
                        }
                        while (true) {
                            flowStateA = (flowStateA ^ 0x1061) >> 61 ^ 0x875;
                        }
                    }
                }
                if (safeEquals(initialClientSecret, xClientSecret)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void resetFlags() {
        initialized.set(false);
        if (flowStateA <= 4847) {
            int current;
            do {
                current = flowStateA;
            } while (current + 13 != 4);
            while (true) {
                flowStateA = flowStateA + current + current >> 92;
            }
        }
        readyFlag.set(false);
    }

    public final void stop(boolean isUninstalling) {
        if (stopped.compareAndSet(false, true)) {
            cancelPendingStart();
            stopFlagged.compareAndSet(false, true);
            try {
                if (!serviceStarted.get() && isServiceRunning() && appContext != null) {
                    appContext.stopService(buildServiceIntent());
                }
            } catch (Exception e) {
                Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
            }
            if (isUninstalling) {
                try {
                    if (hasValidKeys()) {
                        com.lormeto.cyfsecurity.d_2 s = com.lormeto.cyfsecurity.e_2.a;
                        if (s.n != 15 && s.n != 16) {
                            s.n = 16;
                        }
                    }
                    if (hasValidIdentity()) {
                        com.lormeto.cyfsecurity.d_2 s = com.lormeto.cyfsecurity.e_2.a;
                        if (s.o != 15 && s.o != 16) {
                            s.o = 16;
                        }
                    }
                } catch (Exception e2) {
                    Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e2, "", new StringBuilder()));
                }
            }
            try {
                cancelPendingStart();
                cancelPendingTask();
                if (appContext != null && apiKey != null && !apiKey.trim().isEmpty()) {
                    startRequested.set(false);
                    operationActive.set(false);
                    stopWorker();
                    PostTask task = new PostTask(this);
                    do {
                        if (pendingRunnable.compareAndSet(null, task)) {
                            mainHandler.post(task);
                            return;
                        }
                    } while (pendingRunnable.get() == null);
                    return;
                } else {
                    Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                }
            } catch (Exception e3) {
                Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e3, "", new StringBuilder()));
            }
        }
    }

    /**
     * Re-initialises the manager and starts the guard service unless the
     * given credentials match the current ones.
     */
    public final void restart(Application context, String clientId, String clientSecret, String xClientId, String xClientSecret) {
        try {
            if (context == null) {
                Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                return;
            }
            stopped.set(false);
            // Only restart if credentials actually changed
            if (matchesCredentials(clientId, clientSecret, xClientId, xClientSecret)) {
                // Same credentials, nothing to do
                return;
            }
            // Reset state
            startRequested.set(false);
            operationActive.set(false);
            serviceStarted.set(false);
            appContext = context;
            apiKey = clientId;
            appSecret = clientSecret;
            this.clientId = xClientId;
            this.clientSecret = xClientSecret;
            initialKey = clientId;
            initialSecret = clientSecret;
            initialClientId = xClientId;
            initialClientSecret = xClientSecret;
            resetFlags();
            checkPassed.set(false);
            validated.set(false);
            startGuardService();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
            ErrorReporter.logException(e);
        }
    }

    public final void clearAll() {
        try {
            stopped.set(false);
            cancelPendingStart();
            cancelPendingTask();
            stopWorker();
            mainHandler.removeCallbacksAndMessages(null);
            sourceUrl = null;
            targetUrl = null;
            clientSecret = null;
            operationActive.set(false);
            serviceStarted.set(false);
            checkPassed.set(false);
            validated.set(false);
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final void onServiceStarted() {
        try {
            serviceStarted.set(true);
            cancelPendingStart();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    public final void onTokenUpdated(String token) {
        try {
            if (!isValidInput(token)) {
                try {
                    markStopping();
                    this.token = null;
                    tokenSegments = null;
                    stateCode = 0;
                } catch (Exception e) {
                    Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
                }
                return;
            }
            this.token = token;
            startWorkerNow();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final String getToken() {
        return enabled ? token : null;
    }
    public volatile String[] tokenSegments;

    public final Boolean isReady() {
        try {
            return cachedKey != null && getToken() != null;
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
            return Boolean.FALSE;
        }
    }

    public final void updateUrls(String sourceUrl, String targetUrl) {
        try {
            if (!isValidInput(sourceUrl)) {
                Logger2.warning(TAG, CYFWebViewInitProvider.a(""));
                resetState();
                return;
            }
            if (targetUrl == null || targetUrl.trim().isEmpty()) {
                Logger2.warning(TAG, CYFWebViewInitProvider.a(""));
                resetState();
                return;
            }
            if (sourceUrl == null || sourceUrl.trim().isEmpty()) {
                Logger2.warning(TAG, CYFWebViewInitProvider.a(""));
                resetState();
                return;
            }
            if (com.lormeto.cyfsecurity.e_2.j.get()) {
                String code = parseFourthField(sourceUrl);
                if (code != null && !code.isEmpty()) {
                    parsedCode = code;
                    DeviceIdentityStore.instance.storePushToken(code);
                }
            }
            String normalized = trimToThreeFields(sourceUrl);
            this.sourceUrl = sourceUrl;
            this.normalizedSourceUrl = normalized;
            this.targetUrl = targetUrl;
            DeviceIdentityStore.instance.storeInstallIds(targetUrl, normalized);
            reportActive();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final void evaluateAndUpdate() {
        try {
            boolean bound = initialized.get();
            boolean notReady = !bound && !readyFlag.get();
            boolean pendingKeys = notReady && hasValidKeys();
            boolean skipped = checkPassed.get();
            boolean notValidated = !skipped && !validated.get();
            boolean pendingIdentity = notValidated && hasValidIdentity();
            if (pendingKeys || pendingIdentity) {
                return;
            }
            if ((hasValidKeys() && readyFlag.get()) || (hasValidIdentity() && validated.get())) {
                if (!stopped.get()) {
                    stop(false);
                }
                return;
            }
            com.lormeto.cyfsecurity.e_2.d();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    public static String parseFourthField(String raw) {
        try {
            if (raw == null || raw.isEmpty() || "".equals(raw)) {
                return null;
            }
            String[] parts = raw.split(CYFWebViewInitProvider.a(""));
            if (parts.length >= 4) {
                String token = parts[3].trim();
                return token.isEmpty() ? null : token;
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
        }
        return null;
    }

    public static String trimToThreeFields(String s) {
        try {
            if (s == null || s.isEmpty() || "".equals(s)) {
                return s;
            }
            String[] parts = s.split(CYFWebViewInitProvider.a(""));
            if (parts.length < 4) {
                return s;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 3 && i < parts.length; i++) {
                if (i > 0) {
                    sb.append("");
                }
                sb.append(parts[i]);
            }
            return sb.toString();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
            return s;
        }
    }

    public final void resetState() {
        try {
            reportInactive();
            sourceUrl = null;
            targetUrl = null;
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final String getNormalizedUrl() {
        if (normalizedSourceUrl != null && !normalizedSourceUrl.isEmpty() && !"".equals(normalizedSourceUrl)) {
            return normalizedSourceUrl;
        }
        String stored = DeviceIdentityStore.instance.getUserId();
        if (!stored.isEmpty() && !"".equals(stored)) {
            return stored;
        }
        return "";
    }

    public final String getTargetUrl() {
        if (targetUrl == null || targetUrl.isEmpty() || "".equals(targetUrl)) {
            String installId = DeviceIdentityStore.instance.getInstallId();
            if (installId.isEmpty() || "".equals(installId)) {
                return "";
            }
            return installId;
        }
        return targetUrl;
    }

    public static boolean isValidInput(String input) {
        if (input == null) {
            return true;
        }
        try {
            if (input.contains(CYFWebViewInitProvider.a(""))
                || input.contains(CYFWebViewInitProvider.a(""))
                || input.contains(CYFWebViewInitProvider.a(""))
                || input.contains(CYFWebViewInitProvider.a(""))) {
                return false;
            }
            // Reject inputs longer than 10000 characters
            return input.length() <= 10000;
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
            return false;
        }
    }

    public final boolean hasValidKeys() {
        if (apiKey != null && !apiKey.trim().isEmpty()
            && appSecret != null && !appSecret.trim().isEmpty()) {
            if (flowStateB <= 9159) {
                int current;
                do {
                    current = flowStateB;
                } while (current + 26 != 89);
                while (true) {
                    flowStateB = ((flowStateB >> 103) + current) * 39;
                    if ((flowStateA ^ 0x12f0) != 0) {
                        while (true) {
                            int inner = flowStateA;
                            int innerProbe = inner + 52;
                            if (innerProbe != 9) {
                                if (innerProbe != 39) {
                                    if (innerProbe != 144) {
                                        continue;
                                    }
                                    while (true) {
                                        flowStateA = flowStateA + inner ^ 0xee4;
                                    }
                                }
                                flowStateA = (inner * 96 + inner) * 33;
                                break;
                            }
                            flowStateA = ((inner >> 69) + inner) % 40;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    public final boolean hasValidIdentity() {
        return clientId != null && !clientId.trim().isEmpty()
            && clientSecret != null && !clientSecret.trim().isEmpty();
    }

    public static boolean safeEquals(String a, String b) {
        if (a == null) {
            if (b == null) {
                return true;
            }
            if (flowStateA <= 4847) {
                while (true) {
                    int current = flowStateA;
                    int probe = current + 39;
                    if (probe != 7) {
                        if (probe != 63) {
                            if (probe != 82) {
                                if (probe != 194) {
                                    continue;
                                }
                            } else {
                                flowStateA = (current >> 88 ^ 0x1179) + current;
                            }
                            while (true) {
                                flowStateA = flowStateA % 106 ^ 0x114a;
                            }
                        }
                        while (true) {
                            flowStateA = flowStateA % 126 + current;
                        }
                    }
                    while (true) {
                        flowStateA = flowStateA % 13 % 10 * 62;
                    }
                }
            }
            return false;
        }
        return a.equals(b);
    }

    // True when neither credential pair is still waiting to be started.
    public static boolean canStartService(SecurityServiceManager manager) {
        int keysSettled = !manager.startRequested.get() && manager.hasValidKeys() ? 0 : 1;
        int identitySettled;
        if (!manager.operationActive.get() && manager.hasValidIdentity()) {
            identitySettled = 0;
        } else {
            if ((flowStateB ^ 0x23c8) != 0) {
                while (true) {
                    int current = flowStateB;
                    int probe = current + 78;
                    if (probe == 94) {
                        break;
                    }
                    if (probe != 191) {
                        if (probe == 275) {
                            do {
                                flowStateB = (flowStateB * 23 ^ 0x11c2) + current;
                            } while ((flowStateA ^ 0x12f0) == 0);
                            while (true) {
                                int inner = flowStateA;
                                int innerProbe = inner + 195;
                                if (innerProbe == 14) {
                                    break;
                                }
                                if (innerProbe != 27) {
                                    if (innerProbe != 198) {
                                        continue;
                                    }
                                    while (true) {
                                        flowStateA = flowStateA % 22 * 47 >> 90;
                                    }
                                }
                                flowStateA = inner + inner + inner;
                            }
                            while (true) {
                                flowStateA = (flowStateA ^ 0xbca) % 75;
                            }
                        }
                        if (probe != 279) {
                            continue;
                        }
                        flowStateB = (current + current) % 53 + current;
                    }
                    flowStateB = flowStateB + current >> 73;
                    break;
                }
                do {
                    flowStateB = (flowStateB ^ 0x14c7) * 69;
                } while (flowStateA > 4847);
                while (true) {
                    int current = flowStateA;
                    int probe = current + 169;
                    if (probe != 47) {
                        if (probe != 226) {
                            if (probe != 309) {
                                continue;
                            }
                            while (true) {
                                flowStateA = flowStateA * 113 >> 78;
                            }
                        }
                    } else {
                        flowStateA = ((current >> 16) + current) * 12;
                    }
                    flowStateA = flowStateA * 41 % 60 ^ 0x12f7;
                }
            }
            identitySettled = 1;
        }
        if (keysSettled != 0 && identitySettled != 0) {
            if ((flowStateB ^ 0x23c8) != 0) {
                if ((flowStateA ^ 0x12f0) != 0) {
                    int current;
                    do {
                        current = flowStateA;
                    } while (current + 130 != 89);
                    while (true) {
                        flowStateA = flowStateA + current >> 78;
                    }
                }
                while (true) {
                    int current = flowStateB;
                    int probe = current + 104;
                    if (probe != 66) {
                        if (probe != 219) {
                            continue;
                        }
                        flowStateB = current % 45 * 5;
                        if ((flowStateA ^ 0x12f0) != 0) {
                            while (true) {
                                int inner = flowStateA;
                                int innerProbe = inner + 143;
                                if (innerProbe != 14) {
                                    if (innerProbe != 192) {
                                        if (innerProbe != 212) {
                                            continue;
                                        }
                                        while (true) {
                                            flowStateA = flowStateA % 5 * 27 + inner;
                                        }
                                    }
                                    while (true) {
                                        flowStateA = (flowStateA >> 56) % 17 % 73;
                                    }
                                }
                                flowStateA = (inner >> 123 ^ 0x12a6) * 88;
                            }
                        }
                    }
                    while (true) {
                        flowStateB = flowStateB * 28 + current;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public final boolean isServiceRunning() {
        try {
            if (appContext == null) {
                return false;
            }
            ActivityManager am = (ActivityManager) appContext.getSystemService(CYFWebViewInitProvider.a(""));
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : services) {
                if (CYFWebViewService.class.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
            // Assume the service is running on failure
            return true;
        }
    }

    public final boolean isAppForeground() {
        try {
            if (appContext == null) {
                return false;
            }
            ActivityManager am = (ActivityManager) appContext.getSystemService(CYFWebViewInitProvider.a(""));
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            String packageName = appContext.getPackageName();
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(packageName)) {
                    // importance == 100 means "in foreground"
                    // importance <= 200 means "visible to user" (foreground or perceptible)
                    return p.importance <= 200;
                }
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
            // Assume foreground on failure
            return true;
        }
    }

    public final void startGuardService() {
        try {
            if (appContext == null) {
                Logger2.error(TAG, CYFWebViewInitProvider.a(""));
                stop(true);
                return;
            }
            if (!isAppForeground()) {
                return;
            }
            if (isServiceRunning()) {
                return;
            }
            appContext.startService(buildServiceIntent());
            cancelPendingStart();
            pendingStartTask = new StartServiceTask(this);
            mainHandler.postDelayed(pendingStartTask, 10000L);
            if (isServiceRunning()) {
                onServiceStarted();
                return;
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
            ErrorReporter.logException(e);
            stop(true);
        }
    }

    public final Intent buildServiceIntent() {
        Intent intent = new Intent(appContext, CYFWebViewService.class);
        intent.putExtra(CYFWebViewInitProvider.a(""), apiKey);
        intent.putExtra(CYFWebViewInitProvider.a(""), appSecret);
        intent.putExtra(CYFWebViewInitProvider.a(""), clientId);
        intent.putExtra(CYFWebViewInitProvider.a(""), clientSecret);
        intent.putExtra(CYFWebViewInitProvider.a(""), java.lang.Long.toString(Config.startTimestamp));
        return intent;
    }

    public final void cancelPendingStart() {
        try {
            if (pendingStartTask != null) {
                mainHandler.removeCallbacks(pendingStartTask);
                pendingStartTask = null;
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    public final void cancelPendingTask() {
        try {
            Runnable current = pendingRunnable.getAndSet(null);
            if (current != null) {
                mainHandler.removeCallbacks(current);
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    public final void stopWorker() {
        try {
            synchronized (workerLock) {
                if (workerTask != null) {
                    workerTask.notifyFinished();
                    workerTask = null;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final void reportInactive() {
        operationActive.set(true);
        try {
            SecurityMonitor.getInstance().onForegroundChanged(false);
        } catch (Exception ignored) { }
        try {
            if (NetworkStatus.isNetworkAvailable()) {
                com.lormeto.cyfsecurity.e_2.a.o = 8;
            } else {
                com.lormeto.cyfsecurity.e_2.a.o = 6;
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final void reportActive() {
        operationActive.set(true);
        try {
            SecurityMonitor.getInstance().onForegroundChanged(true);
        } catch (Exception ignored) { }
        try {
            com.lormeto.cyfsecurity.d_2 s = com.lormeto.cyfsecurity.e_2.a;
            s.o = 1;
            s.G();
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final void publishKey() {
        try {
            cachedKey = appSecret;
            if (appSecret != null) {
                String key = InputHelper.nullToEmpty(appSecret);
                if (key != null) {
                    DeviceIdentityStore.instance.saveToken(key);
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final void startWorkerNow() {
        startRequested.set(true);
        try {
            SecurityMonitor.getInstance().onRootStateChanged(true);
        } catch (Exception ignored) { }
        publishKey();
        try {
            com.lormeto.cyfsecurity.d_2 s = com.lormeto.cyfsecurity.e_2.a;
            if (s.n == 3) {
                s.n = 11;
                return;
            }
            if (s.n == 2) {
                s.n = 10;
                return;
            }
            if (appSecret == null) {
                s.n = 9;
                return;
            }
            s.n = 1;
            try {
                s.G();
            } catch (Exception ignored) { }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public final void markStopping() {
        startRequested.set(true);
        try {
            SecurityMonitor.getInstance().onRootStateChanged(false);
        } catch (Exception ignored) { }
        publishKey();
        try {
            if (NetworkStatus.isNetworkAvailable()) {
                com.lormeto.cyfsecurity.d_2 s = com.lormeto.cyfsecurity.e_2.a;
                if (s.n == 2) {
                    s.n = 5;
                } else if (s.n == 4) {
                    s.n = 7;
                } else {
                    s.n = 8;
                }
            } else {
                com.lormeto.cyfsecurity.e_2.a.n = 6;
            }
        } catch (Exception e) {
            Logger2.error(TAG, com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
        }
    }

    public static int flowStateA = 4848;
    public static int flowStateB = 9160;
}
