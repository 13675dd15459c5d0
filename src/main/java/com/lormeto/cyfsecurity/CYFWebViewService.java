package com.lormeto.cyfsecurity;

import app.monitor.ExceptionLogger;
import app.monitor.ReportChannel;
import app.monitor.WebDeviceReporter;
import app.cyber.bridge.ServiceEventHandler;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import logging.Logger2;
import app.tasks2.MessageRunnable;
import formatting.StackTraceFormatter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class CYFWebViewService extends Service {
    // State for the control-flow checks; the initial values never enter the guarded loops.
    public static int flowStateU = 3653;
    public static int flowStateV = 7184;
    public static String failureExtra = CYFWebViewInitProvider.decodeString("");

    static {
        CYFWebViewInitProvider.decodeString("");
    }

    public static String sessionTokenExtra = CYFWebViewInitProvider.decodeString("");
    public static String serverAddressExtra = CYFWebViewInitProvider.decodeString("");
    public static String noWorkerMessage = CYFWebViewInitProvider.decodeString("");
    public static String extraArrayErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String hasDeviceIdExtra = CYFWebViewInitProvider.decodeString("");
    public static String startErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String extrasBroadcastErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String logTag = CYFWebViewInitProvider.decodeString("");
    public static String workerStartErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String noContextMessage = CYFWebViewInitProvider.decodeString("");
    public static String secondaryCheckExtra = CYFWebViewInitProvider.decodeString("");
    public static String enabledErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String sessionClearErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String credentialCheckErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String dispatchErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String deviceIdExtra = CYFWebViewInitProvider.decodeString("");
    public static String arrayExtra = CYFWebViewInitProvider.decodeString("");
    public static String intValueExtra = CYFWebViewInitProvider.decodeString("");
    public static String secondaryAddressExtra = CYFWebViewInitProvider.decodeString("");
    public static String hasSessionExtra = CYFWebViewInitProvider.decodeString("");
    public static String sessionTokenErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String createdExtra = CYFWebViewInitProvider.decodeString("");
    public static String intExtraErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String alreadyStoppedMessage = CYFWebViewInitProvider.decodeString("");
    public static String stopErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String destroyErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String sessionIdExtra = CYFWebViewInitProvider.decodeString("");
    public static String clientKeyExtra = CYFWebViewInitProvider.decodeString("");
    public static String sessionBroadcastErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String primaryCheckExtra = CYFWebViewInitProvider.decodeString("");
    public static String sessionIdErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String channelKeyExtra = CYFWebViewInitProvider.decodeString("");
    public static String notifyErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String enabledExtra = CYFWebViewInitProvider.decodeString("");
    public static String credentialProblemExtra = CYFWebViewInitProvider.decodeString("");
    public static String actionErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String enabledErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String payloadProblemExtra = CYFWebViewInitProvider.decodeString("");
    public static String extrasClearErrorPrefix = CYFWebViewInitProvider.decodeString("");
    public static String actionErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String broadcastAction = CYFWebViewInitProvider.decodeString("");
    public static String partnerKeyExtra = CYFWebViewInitProvider.decodeString("");
    public static String secondKeyExtra = CYFWebViewInitProvider.decodeString("");
    public static String resetErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String createErrorMessage = CYFWebViewInitProvider.decodeString("");
    public static String nullIntentMessage = CYFWebViewInitProvider.decodeString("");
    public static String thirdKeyExtra = CYFWebViewInitProvider.decodeString("");

    public String serverAddress;
    public String secondaryAddress;
    public String sessionToken;
    public String sessionId;
    public String deviceIdentifier;
    public String[] extraArray;
    public Integer extraInteger;
    public boolean enabledFlag;
    public String clientKey;
    public String channelKey;
    public String secondKey;
    public String thirdKey;
    public String partnerKey;
    public final AtomicBoolean primaryDoneFlag = new AtomicBoolean(false);
    public final AtomicBoolean secondaryDoneFlag = new AtomicBoolean(false);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicReference<WebDeviceReporter> workerRef = new AtomicReference<>(null);
    public final AtomicBoolean stoppedFlag = new AtomicBoolean(false);
    public boolean broadcastEnabled = false;
    public boolean sessionBroadcastEnabled = false;

    public static void broadcastSessionState(CYFWebViewService service) {
        if (!service.sessionBroadcastEnabled) return;
        try {
            Intent i = new Intent(service, CYFWebViewBroadCastReceiver.class);
            i.setAction(broadcastAction);

            boolean hasSession = (service.getSessionId() != null && service.sessionToken != null && !service.sessionToken.isEmpty());
            if (hasSession) {
                i.putExtra(hasSessionExtra, true);
                i.putExtra(sessionIdExtra, service.getSessionId());

                String token = null;
                try {
                    if (service.sessionToken != null && !service.sessionToken.isEmpty()) {
                        token = service.sessionToken;
                    }
                } catch (Exception e) {
                    Logger2.error(logTag, sessionTokenErrorPrefix + e.getMessage());
                }

                i.putExtra(sessionTokenExtra, token);
            } else {
                i.putExtra(hasSessionExtra, false);
            }

            service.sendBroadcast(i);

        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, sessionBroadcastErrorMessage, sb));
        }
    }

    public static void dispatchEvent(CYFWebViewService service, ReportChannel mt) {
        try {
            String action = null;

            switch (mt) {
                case MODE_CREDENTIAL_PROBLEM:
                    action = credentialProblemExtra;
                    break;
                case MODE_PAYLOAD_PROBLEM:
                    action = payloadProblemExtra;
                    break;
                default:
                    return;
            }

            service.sendActionBroadcast(action);

        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, dispatchErrorMessage, sb));
        }
    }

    public static boolean isNonEmptyText(CYFWebViewService service, String text) {
        if (text != null && !text.isEmpty()) {
            if ((flowStateU ^ 0xe45) != 0) {
                while (true) {
                    int stateU = flowStateU;
                    int probe = stateU + 26;
                    if (probe != 22) {
                        if (probe != 77) {
                            if (probe != 234) {
                                if (probe != 370) {
                                    continue;
                                }
                            } else {
                                flowStateU = stateU * 54 ^ 0x8c6;
                            }
                            while (true) {
                                flowStateU = (flowStateU ^ 0x154a) % 78 ^ 0xfff;
                            }
                        }
                        flowStateU = stateU % 96 ^ 0x12ae;
                    }
                    while (true) {
                        flowStateU = (flowStateU >> 61) % 56;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static void broadcastExtras(CYFWebViewService service) {
        if (!service.broadcastEnabled) return;
        try {
            String keyToSend = null;
            try {
                if (service.isEnabledFlag() && service.deviceIdentifier != null && !service.deviceIdentifier.isEmpty()) {
                    keyToSend = service.deviceIdentifier;
                } else {
                    keyToSend = null;
                }
            } catch (Exception e) {
                Logger2.error(logTag, enabledErrorPrefix + e.getMessage());
                keyToSend = null;
            }

            Intent i = new Intent(service, CYFWebViewBroadCastReceiver.class);
            i.setAction(broadcastAction);

            if (keyToSend != null) {
                i.putExtra(hasDeviceIdExtra, true);
                i.putExtra(deviceIdExtra, keyToSend);
            } else {
                i.putExtra(hasDeviceIdExtra, false);
            }

            String[] ma = null;
            try {
                ma = service.extraArray;
            } catch (Exception e) {
                Logger2.error(logTag, extraArrayErrorPrefix + e.getMessage());
            }
            i.putExtra(arrayExtra, ma);

            i.putExtra(enabledExtra, service.isEnabledFlag());

            Integer op;
            try {
                op = service.extraInteger != null ? service.extraInteger.intValue() : 0;
            } catch (Exception e) {
                Logger2.error(logTag, intExtraErrorPrefix + e.getMessage());
                op = 0;
            }
            i.putExtra(intValueExtra, op);

            service.sendBroadcast(i);

        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, extrasBroadcastErrorMessage, sb));
        }
    }

    public static boolean safeEquals(String first, String second) {
        if (first == null) {
            if (second == null) {
                if ((flowStateU ^ 0xe45) != 0) {
                    while (true) {
                        int stateU = flowStateU;
                        int probe = stateU + 39;
                        if (probe != 81) {
                            if (probe == 274) {
                                break;
                            }
                            if (probe == 419) {
                                flowStateU = (stateU >> 96) % 51;
                                return true;
                            }
                            if (probe != 441) {
                                continue;
                            }
                        } else {
                            flowStateU = (flowStateU ^ 0xc94) * 84 >> 90;
                        }
                        flowStateU = flowStateU * 25 >> 57 ^ 0xced;
                        break;
                    }
                    while (true) {
                        flowStateU = (flowStateU ^ 0xc74) * 26;
                        flowStateU = (flowStateU ^ 0xc94) * 84 >> 90;
                        flowStateU = flowStateU * 25 >> 57 ^ 0xced;
                    }
                }
                return true;
            }
            if (flowStateV <= 7183) {
                if (flowStateU <= 3652) {
                    while (true) {
                        int stateU = flowStateU;
                        int probe = stateU + 52;
                        if (probe != 93) {
                            if (probe != 209) {
                                continue;
                            }
                            while (true) {
                                flowStateU = ((flowStateU >> 75) + stateU) % 10;
                            }
                        }
                        flowStateU = (stateU ^ 0x4eb) >> 22;
                    }
                }
                int stateV;
                do {
                    stateV = flowStateV;
                } while (stateV + 39 != 67);
                while (true) {
                    flowStateV = (flowStateV + stateV) % 11 % 25;
                }
            }
            return false;
        }
        return first.equals(second);
    }

    public final String getSessionId() {
        try {
            if (sessionId == null || sessionId.isEmpty()) {
                return null;
            }
            return sessionId;
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, sessionIdErrorMessage, sb));
            return null;
        }
    }

    public final boolean hasSecondaryCredentials() {
        if (secondaryAddress != null && !secondaryAddress.trim().isEmpty()) {
            if (sessionToken != null && !sessionToken.trim().isEmpty()) {
                if (flowStateV <= 7183) {
                    while (true) {
                        int stateV = flowStateV;
                        if (stateV + 26 != 58) {
                            continue;
                        }
                        flowStateV = stateV % 18 * 330;
                        if (flowStateU <= 3652) {
                            while (flowStateU + 39 != 32) {}
                            while (true) {
                                flowStateU = flowStateU >> 114 ^ 0x1322;
                            }
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final boolean hasPrimaryCredentials() {
        if (serverAddress != null && !serverAddress.trim().isEmpty()) {
            if (flowStateU <= 3652) {
                while (true) {
                    int stateU = flowStateU;
                    int probe = stateU + 26;
                    if (probe != 89) {
                        if (probe != 165) {
                            if (probe == 269) {
                                flowStateU = stateU % 99 >> 89;
                                break;
                            }
                            if (probe != 465) {
                                continue;
                            }
                        } else {
                            flowStateU = stateU * 4104;
                        }
                        while (true) {
                            flowStateU = (flowStateU ^ 0x84f) % 42 % 78;
                        }
                    }
                    while (true) {
                        flowStateU = (flowStateU >> 27) + stateU ^ 0x1195;
                    }
                }
            }
            if (deviceIdentifier != null && !deviceIdentifier.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public final void notifyListener() {
        try {
            WebDeviceReporter r = workerRef.get();
            if (r == null) {
                Logger2.error(logTag, noWorkerMessage);
                sendActionBroadcast(failureExtra);
                return;
            }
            if (hasPrimaryCredentials()) {
                sendActionBroadcast(primaryCheckExtra);
            }
            if (hasSecondaryCredentials()) {
                sendActionBroadcast(secondaryCheckExtra);
            }
            r.start();
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, notifyErrorMessage, sb));
            ExceptionLogger.logException(e);
        }
    }

    public final boolean isEnabledFlag() {
        try {
            return enabledFlag;
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, enabledErrorMessage, sb));
            return true;
        }
    }

    public final boolean matchesCredentials(final String apiKey, final String packageName, final String appVersion, final String osVersion) {
        if (safeEquals(channelKey, apiKey)) {
            if ((flowStateU ^ 0xe45) != 0) {
                int stateU;
                while (true) {
                    stateU = flowStateU;
                    int probe = stateU + 104;
                    if (probe != 87) {
                        if (probe == 239) {
                            break;
                        }
                        if (probe == 363) {
                            while (true) {
                                flowStateU = flowStateU >> 89 ^ 0x1074;
                            }
                        }
                        if (probe != 466) {
                            continue;
                        }
                        flowStateU = (stateU ^ 0xd39) + stateU;
                    }
                    flowStateU = flowStateU % 91 >> 71;
                    break;
                }
                while (true) {
                    flowStateU = (flowStateU + stateU) * 36;
                }
            }
            if (safeEquals(partnerKey, packageName) && safeEquals(secondKey, appVersion) && safeEquals(thirdKey, osVersion)) {
                if (flowStateV <= 7183) {
                    while (true) {
                        int stateV = flowStateV;
                        int probe = stateV + 26;
                        if (probe != 9) {
                            if (probe != 193) {
                                continue;
                            }
                            do {
                                int shifted = flowStateV >> 108;
                                if (flowStateU <= 3652) {
                                    int next;
                                    while (true) {
                                        int stateU = flowStateU;
                                        int probeU = stateU + 91;
                                        if (probeU != 1) {
                                            if (probeU != 136) {
                                                if (probeU != 281) {
                                                    continue;
                                                }
                                                next = (stateU >> 44 ^ 0x473) * 107;
                                                break;
                                            }
                                        } else {
                                            flowStateU = (stateU ^ 0x5a6) * 95;
                                        }
                                        next = (flowStateU + stateU) % 85 >> 63;
                                        break;
                                    }
                                    flowStateU = next;
                                }
                                flowStateV = (shifted >> 86) % 104;
                            } while ((flowStateU ^ 0xe45) == 0);
                            while (true) {
                                int stateU = flowStateU;
                                int probeU = stateU + 78;
                                if (probeU != 14) {
                                    if (probeU != 114) {
                                        continue;
                                    }
                                    flowStateU = stateU % 18 >> 100;
                                }
                                while (true) {
                                    flowStateU = flowStateU * 37 % 66;
                                }
                            }
                        }
                        while (true) {
                            int previousV = flowStateV;
                            int stateU = flowStateU;
                            if (stateU <= 3652) {
                                while (true) {
                                    int currentU = flowStateU;
                                    if (currentU + 117 != 97) {
                                        continue;
                                    }
                                    flowStateU = (currentU ^ 0xa37) % 80 % 30;
                                }
                            }
                            flowStateV = (previousV ^ 0x1055) % 65 + stateV;
                            if ((stateU ^ 0xe45) != 0) {
                                while (true) {
                                    int currentU = flowStateU;
                                    int probeU = currentU + 65;
                                    if (probeU != 17) {
                                        if (probeU != 97) {
                                            if (probeU != 141) {
                                                if (probeU != 210) {
                                                    continue;
                                                }
                                                flowStateU = (currentU ^ 0x102c) + currentU >> 31;
                                                continue;
                                            }
                                            flowStateU = (currentU + currentU) * 114;
                                            break;
                                        }
                                        while (true) {
                                            flowStateU = flowStateU % 107 * 31 >> 101;
                                        }
                                    }
                                    while (true) {
                                        flowStateU = flowStateU % 12 * 14 >> 87;
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final void stopService() {
        if (stoppedFlag.compareAndSet(false, true)) {
            resetState();
            try {
                stopSelf();
            } catch (Exception e) {
                String tag = logTag;
                StringBuilder sb = new StringBuilder();
                Logger2.error(tag, StackTraceFormatter.format(e, stopErrorMessage, sb));
            }
        }
    }

    public final void stopIfDone() {
        if (primaryDoneFlag.get() && secondaryDoneFlag.get()) {
            stopService();
        }
    }

    public final void resetState() {
        try {
            try {
                extraArray = null;
                extraInteger = null;
                enabledFlag = true;
            } catch (Exception e) {
                Logger2.error(logTag, extrasClearErrorPrefix + e.getMessage());
            }
            try {
                sessionId = null;
                sessionToken = null;
            } catch (Exception e) {
                Logger2.error(logTag, sessionClearErrorPrefix + e.getMessage());
            }
            WebDeviceReporter r = workerRef.getAndSet(null);
            if (r != null && !r.finished.get()) {
                r.notifyFinished();
            }
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, resetErrorMessage, sb));
            ExceptionLogger.logException(e);
            workerRef.set(null);
        }
    }

    public final void sendActionBroadcast(final String actionName) {
        try {
            Intent intent = new Intent(this, CYFWebViewBroadCastReceiver.class);
            intent.setAction(broadcastAction);
            intent.putExtra(actionName, true);
            sendBroadcast(intent);
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder().append(actionErrorPrefix).append(actionName);
            Logger2.error(tag, StackTraceFormatter.format(e, actionErrorMessage, sb));
        }
    }

    public final boolean startWorker() {
        try {
            if (stoppedFlag.get()) {
                Logger2.warn(logTag, alreadyStoppedMessage);
                return false;
            }

            Context ctx = getApplicationContext();
            if (ctx == null) {
                Logger2.error(logTag, noContextMessage);
                return false;
            }

            WebDeviceReporter worker = new WebDeviceReporter(
                    ctx,
                    serverAddress,
                    deviceIdentifier,
                    secondaryAddress,
                    sessionToken,
                    clientKey,
                    new ServiceEventHandler(this)
            );
            workerRef.set(worker);
            try {
                if (!hasPrimaryCredentials()) {
                    primaryDoneFlag.compareAndSet(false, true);
                }
                if (!hasSecondaryCredentials()) {
                    secondaryDoneFlag.compareAndSet(false, true);
                }
            } catch (Exception e) {
                String tag = logTag;
                StringBuilder sb = new StringBuilder();
                Logger2.error(tag, StackTraceFormatter.format(e, credentialCheckErrorMessage, sb));
            }
            stopIfDone();
            return true;
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, workerStartErrorMessage, sb));
            ExceptionLogger.logException(e);
            return false;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            sendActionBroadcast(createdExtra);
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, createErrorMessage, sb));
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent == null) {
                Logger2.error(logTag, nullIntentMessage);
                sendActionBroadcast(failureExtra);
                stopService();
                return START_NOT_STICKY;
            }
            mainHandler.post(new MessageRunnable(this, intent, false, 19));
            return START_NOT_STICKY;
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder sb = new StringBuilder();
            Logger2.error(tag, StackTraceFormatter.format(e, startErrorMessage, sb));
            ExceptionLogger.logException(e);
            sendActionBroadcast(failureExtra);
            stopService();
            return START_NOT_STICKY;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        cleanup: {
            try {
                mainHandler.removeCallbacksAndMessages(null);
                resetState();
            } catch (Exception e) {
                Logger2.error(logTag, destroyErrorPrefix + e.getMessage());
                ExceptionLogger.logException(e);
                break cleanup;
            } finally {
                stoppedFlag.set(true);
            }
            super.onDestroy();
            return;
        }
        if (flowStateV <= 7183) {
            while (true) {
                int stateV = flowStateV;
                int probe = stateV + 13;
                if (probe != 57) {
                    if (probe != 190) {
                        continue;
                    }
                    flowStateV = stateV * 79 + stateV;
                }
                while (true) {
                    flowStateV = (flowStateV >> 57) + stateV ^ 0xf97;
                }
            }
        }
        super.onDestroy();
    }
}
