/*
 * Holds one device snapshot as public mutable fields, with helpers that work on it. collectAsync
 * starts a DeviceInfoCollector thread that fills the fields in place, calling readFlags and
 * buildLabel along the way. Until that thread finishes, string fields hold emptyValue or
 * defaultValue and the flags are false. toKey then joins a subset of the fields into one string.
 * No field is synchronized, so a reader on another thread may see a partly filled snapshot.
 */
package app.monitor;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.util.Pair;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import java.util.ArrayList;

import app.sysinfo.DeviceUtils;
import logging.Logger2;

public final class DeviceInfo {
    public static String pairLabel = CYFWebViewInitProvider.a("");
    public static String emptyValue = CYFWebViewInitProvider.a("");
    public static String batteryAction = CYFWebViewInitProvider.a("");
    public static String errorMessage = CYFWebViewInitProvider.a("");
    public static String defaultValue = CYFWebViewInitProvider.a("");
    public static String extraFlagOne = CYFWebViewInitProvider.a("");
    public static String extraFlagTwo = CYFWebViewInitProvider.a("");
    public static String extraFlagThree = CYFWebViewInitProvider.a("");
    public static String logTagName = CYFWebViewInitProvider.a("");
    public final DeviceUtils deviceHelper = new DeviceUtils(5);
    public Boolean singleFlagSet = false;
    public Boolean bothFlagsSet = false;
    public String deviceId = emptyValue;
    public String simOperator = emptyValue;
    public String subscriberId = emptyValue;
    public String hardwareId = emptyValue;
    public String akamaiStatus = emptyValue;
    public String serialNumber = emptyValue;
    public String packageInfo = emptyValue;
    public String collectedAt = emptyValue;
    /**
     * Unlike the other strings, this one stays null until the collector sets it.
     */
    public String deviceSerial;
    public String summary = defaultValue;
    public boolean biometricAvailable;
    public boolean fingerprintReady;

    /**
     * Builds a list with one label/value pair and appends each pair's label and then its value.
     * Any failure is logged, recorded and turned into defaultValue, so the caller always gets a
     * string.
     */
    public static String buildLabel(DeviceInfo info) {
        try {
            ArrayList<Pair<String, String>> fields = new ArrayList<>();
            fields.add(new Pair<>(pairLabel, DeviceUtils.labelValue()));
            StringBuilder builder = new StringBuilder();
            for (Pair<String, String> field : fields) {
                builder.append(field.first).append("").append(field.second);
            }
            return builder.toString();
        } catch (Exception ex) {
            Logger2.logException(logTagName, errorMessage, ex);
            ExceptionLogger.record(ex);
            return defaultValue;
        }
    }

    /**
     * Key order is fixed: SIM operator, subscriber ID, hardware ID, class-check status, package
     * info and collection time, then the two flags as "true"/"false". deviceId, serialNumber,
     * deviceSerial, summary and the biometric flags are not part of the key, and a null field
     * appears as "null".
     */
    public String toKey() {
        return simOperator
                + ""
                + subscriberId
                + ""
                + hardwareId
                + ""
                + akamaiStatus
                + ""
                + packageInfo
                + ""
                + collectedAt
                + ""
                + singleFlagSet
                + ""
                + bothFlagsSet;
    }

    public void readFlags(Application app) {
        try {
            // Passing a null receiver returns the current sticky broadcast for this action without
            // registering anything, so nothing needs unregistering. A null result means no such
            // broadcast has been sent.
            Intent intent = app.registerReceiver(null, new IntentFilter(batteryAction));
            if (intent == null || intent.getExtras() == null) {
                singleFlagSet = false;
                bothFlagsSet = false;
                return;
            }
            BaseBundle extras = intent.getExtras();
            boolean one = false;
            boolean two = false;
            // Each read has its own try, so a failure on one extra leaves only that flag false.
            try {
                one = extras.getBoolean(extraFlagThree, false);
            } catch (Exception ignored) {
            }
            singleFlagSet = one;
            try {
                boolean none = extras.getBoolean(extraFlagOne, false);
                boolean ten = extras.getBoolean(extraFlagTwo, false);
                // True only when both extras are present and true.
                two = none && ten;
            } catch (Exception ignored) {
            }
            bothFlagsSet = two;
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns at once and the fields are filled later on the new thread. A failure to start the
     * thread is caught and dropped, so the caller gets no signal.
     */
    public void collectAsync(Application app) {
        try {
            new Thread(new DeviceInfoCollector(this, app)).start();
        } catch (Exception ex) {
            try {
                throw new RuntimeException(ex);
            } catch (Exception ignored) {
            }
        }
    }
}
