/*
 * Runnable that fills a DeviceInfo in a fixed order on the background thread started by
 * DeviceInfo.collectAsync. It reads identifiers through DeviceUtils and the telephony service,
 * sets the flags through readFlags, records a class-presence status and package info, and builds
 * the summary. It then probes biometric and fingerprint support. The time from the serial-number
 * read through the summary is published in BuildInfo.elapsedMillis and logged. An unexpected
 * exception stops the fill and is rethrown, leaving the fields set so far in place.
 */
package app.monitor;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import apps.PackageReader;
import biometric.BiometricProbe;
import app.sysinfo.DeviceUtils;
import logging.Logger2;
import permissions.PermissionChecker;
import probe.ProbeContext;

public final class DeviceInfoCollector implements Runnable {
    public static String unknownId = CYFWebViewInitProvider.a("");
    public static String startMessage = CYFWebViewInitProvider.a("");
    public static String timingPrefix = CYFWebViewInitProvider.a("");
    public static String timingSuffix = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public final DeviceInfo info;
    public final Application application;

    public DeviceInfoCollector(DeviceInfo info, Application application) {
        this.info = info;
        this.application = application;
    }

    @Override
    public void run() {
        Application app = application;
        DeviceInfo target = info;
        Logger2.d(logTag, startMessage);
        try {
            DeviceUtils deviceUtils = target.deviceHelper;
            target.deviceId = DeviceUtils.getDeviceId(app);
            target.readFlags(app);
            long started = SystemClock.uptimeMillis();
            target.serialNumber = DeviceUtils.readSerialNumber(app);
            // Only a serial that is non-empty and neither unknownId nor "0" is handed to the
            // identity store. A store failure is swallowed so collection goes on.
            if (target.serialNumber != null && !target.serialNumber.isEmpty()
                    && !unknownId.equals(target.serialNumber)
                    && !"0".equals(target.serialNumber)) {
                try {
                    DeviceIdentityStore.instance.storeAdId(target.serialNumber);
                } catch (Throwable ignored) {
                }
            }
            // "phone" is the telephony service name. A null manager throws here and ends the run,
            // so later fields keep their defaults.
            TelephonyManager telephony = (TelephonyManager) app.getSystemService("phone");
            target.simOperator = telephony.getSimOperatorName();
            target.subscriberId = DeviceUtils.readSubscriberId(app);
            target.hardwareId = DeviceUtils.readHardwareId(app);
            // "3" when the named class cannot be loaded, "4" when it can.
            String akamaiResult = "3";
            try {
                Class.forName("com.akamai.react.RNAkamaibapModule");
                akamaiResult = "4";
            } catch (Exception ignored) {
            }
            target.akamaiStatus = akamaiResult;
            target.collectedAt = String.valueOf(System.currentTimeMillis());
            target.packageInfo = PackageReader.readPackageInfo(app);
            target.summary = DeviceInfo.buildLabel(target);
            // Covers only the steps from the serial read to the summary; the biometric checks
            // below fall outside the timed span.
            BuildInfo.elapsedMillis = SystemClock.uptimeMillis() - started;
            boolean hasBiometric = false;
            try {
                // Needs API 28 or later, a permission result of 0 and a probe status of 0. A throw
                // is recorded and leaves the value false.
                if (Build.VERSION.SDK_INT >= 28
                        && PermissionChecker.checkPermission(app, "android.permission.USE_BIOMETRIC") == 0
                        && new BiometricProbe(new ProbeContext(app, 1)).status() == 0) {
                    hasBiometric = true;
                }
            } catch (Exception ex) {
                ExceptionLogger.record(ex);
            }
            target.biometricAvailable = hasBiometric;
            boolean hasFingerprint = false;
            // Same permission check as above. The fingerprint manager must exist, report hardware,
            // and have at least one enrolled fingerprint.
            if (PermissionChecker.checkPermission(app, "android.permission.USE_BIOMETRIC") == 0) {
                FingerprintManager fp = (FingerprintManager) app.getSystemService("fingerprint");
                if (fp != null && fp.isHardwareDetected() && fp.hasEnrolledFingerprints()) {
                    hasFingerprint = true;
                }
            }
            target.fingerprintReady = hasFingerprint;
            target.deviceSerial = DeviceUtils.readDeviceSerial(app);
            Logger2.d(logTag, timingPrefix + BuildInfo.elapsedMillis + timingSuffix);
        } catch (Exception ex) {
            // Wrapped so the thread ends with an uncaught exception rather than silently.
            throw new RuntimeException(ex);
        }
    }
}
