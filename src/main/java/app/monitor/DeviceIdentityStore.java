/*
 * Keeps one shared set of identifier strings in atomic references, mirrors them to a private
 * SharedPreferences file and builds the combined strings that callers send onward. Setters such as
 * saveValues, storeIdentityPair, storeAdId and storePushToken check their input, update memory
 * first and then write through getPreferences, which yields null until appContext is set, so
 * before that point values live only in memory. buildFingerprint prefers live values from the SDK
 * handle e_2.a and falls back to the cached ones; buildRequestPayload puts stored and controller
 * values in front of that fingerprint. persist, readStoredValue, writeStoredValue and the store
 * methods synchronize on the single instance.
 */
package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;
import com.lormeto.cyfsecurity.e_2;

import logging.Logger2;
import util.StringFormatter;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Singleton store for identifier strings. Values are cached in memory,
 * persisted to SharedPreferences once {@link #appContext} is set, and
 * joined into combined identifier strings.
 */
public final class DeviceIdentityStore {

    // Obfuscated control-flow state; the guarded loops are skipped while
    // controlCounter stays above 5496.
    public static int controlKey = 1146;
    public static int controlCounter = 5497;

    /**
     * Created eagerly at class load; getInstance and buildFingerprint both use this one object, so
     * every caller shares the same cached values.
     */
    public static final DeviceIdentityStore instance =
            new DeviceIdentityStore();

    /**
     * Stays null until set from outside; while null, getPreferences returns null, every write
     * stays in memory only and readStoredValue returns the empty string.
     */
    public volatile Context appContext = null;

    /**
     * Set only by saveValues from its uid argument; while this is null or empty,
     * buildRequestPayload returns its fallback string.
     */
    public final AtomicReference primaryId = new AtomicReference<>();
    /**
     * Set by saveValues from its parameter named primaryId; buildRequestPayload reads it directly
     * as the user part, turning null into the empty string.
     */
    public final AtomicReference secondaryId = new AtomicReference<>();
    /**
     * Replaced only together with fallbackId and only when both new values are non-empty;
     * getInstallId exposes it.
     */
    public final AtomicReference installId =
            new AtomicReference<>();
    /**
     * Paired with installId; getUserId returns it, so the user part of the fingerprint comes from
     * this field.
     */
    public final AtomicReference fallbackId =
            new AtomicReference<>();
    /**
     * Set by storePushToken; getPushToken reads it, and buildFingerprint uses it when the SDK
     * gives no parsed code.
     */
    public final AtomicReference pushToken =
            new AtomicReference<>();
    /**
     * Filled by storeAdId, including the serial number buildFingerprint takes from the SDK;
     * getAdId turns the rejected constant into the empty string.
     */
    public final AtomicReference advertisingId =
            new AtomicReference<>();

    public static DeviceIdentityStore getInstance() {
        return instance;
    }

    /**
     * Combines identifiers from the live SDK state, falling back to the
     * cached values. Null collapses to the empty string.
     */
    public final String buildFingerprint() {
        // None of the parts appended at the end can be null: each branch below turns missing
        // values into the empty string.
        String advertisingValue = "";
        String pushValue = "";
        String userValue;
        String installValue;

        // Prefer the values of the SDK's manager; otherwise use the cached ones.
        try {
            d_2 sdkHandle = e_2.a;

            SecurityServiceManager manager = null;
            if (sdkHandle != null) {
                // The manager field is read under the handle's own monitor; the calls on the
                // manager itself happen after the lock is released.
                synchronized (sdkHandle) {
                    manager = sdkHandle.i;
                }
            }

            if (manager != null) {
                userValue = manager.getNormalizedUrl();
                installValue = manager.getTargetUrl();
                String code;
                // A non-empty parsedCode wins; otherwise the cached push token is used, which
                // getPushToken already turns into the empty string when unset.
                if (manager.parsedCode != null
                        && !manager.parsedCode.isEmpty()) {
                    code = manager.parsedCode;
                } else {
                    code = instance.getPushToken();
                    if (code.isEmpty()) {
                        code = "";
                    }
                }
                // getNormalizedUrl and getTargetUrl may return null; such values become empty
                // parts rather than the text null.
                if (userValue == null) {
                    userValue = "";
                }
                if (installValue == null) {
                    installValue = "";
                }
                if (code != null) {
                    pushValue = code;
                }
            } else {
                // With no manager yet, the user, install and push parts come from fallbackId,
                // installId and pushToken.
                userValue = getUserId();
                installValue = getInstallId();
                pushValue = getPushToken();
            }
        } catch (Exception e) {
            // Reset first so both are definitely assigned; if the cached getters also throw, the
            // parts stay empty, pushValue keeps whatever it held, and the error is only logged.
            userValue = "";
            installValue = "";
            try {
                userValue = getUserId();
                installValue = getInstallId();
                pushValue = getPushToken();
            } catch (Exception inner) {
                Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), inner);
            }
        }

        // Use the cached ad id; otherwise take the value reported by the
        // SDK and store it.
        resolveAd:
        {
            String candidate;
            checkStored:
            {
                try {
                    // A cached ad id that is non-empty and not the rejected constant ends the
                    // lookup; an exception here jumps to the SDK lookup instead of failing the
                    // call.
                    candidate = getAdId();
                    if (!candidate.isEmpty() && !"".equals(candidate)
                            && !CYFWebViewInitProvider.a("").equals(candidate)) {
                        advertisingValue = candidate;
                        break resolveAd;
                    }
                } catch (Throwable t) {
                    break checkStored;
                }
                if (controlCounter <= 5496) {
                    while (true) {
                        int counter = controlCounter;
                        int probe = counter + 26;
                        if (probe != 90) {
                            int next;
                            if (probe != 125) {
                                if (probe != 195) {
                                    if (probe != 357) {
                                        continue;
                                    }
                                    controlCounter = counter % 92 * 41;
                                }
                                next = controlCounter * 6555 + counter;
                            } else {
                                next = counter % 72 * 68 % 76;
                            }
                            controlCounter = next;
                        }
                        while (true) {
                            controlCounter = (controlCounter % 51 + counter) * 50;
                        }
                    }
                }
            }
            // Second source: the serial number in the handle's DeviceInfo. A missing handle or
            // info, an empty or rejected value, or any exception leaves the ad part empty.
            try {
                d_2 sdkHandle = e_2.a;
                if (sdkHandle == null) {
                    break resolveAd;
                }
                DeviceInfo info = sdkHandle.j;
                if (info == null) {
                    break resolveAd;
                }
                candidate = info.serialNumber;
                if (candidate == null || candidate.isEmpty()
                        || CYFWebViewInitProvider.a("").equals(candidate)) {
                    break resolveAd;
                }
                if ("".equals(candidate)) {
                    break resolveAd;
                }
            } catch (Exception e) {
                break resolveAd;
            }
            // Caching the SDK value lets later calls take the first path; a failure while storing
            // is ignored and the value is still used for this result.
            try {
                storeAdId(candidate);
            } catch (Throwable t) {
            }
            advertisingValue = candidate;
        }

        // Both layouts start with user, ad id and install id; only a non-empty push value adds the
        // last separator and the push segment.
        if (!pushValue.isEmpty()) {
            return StringFormatter.builder(userValue).append(CYFWebViewInitProvider.a("")).append(advertisingValue)
                    .append(CYFWebViewInitProvider.a("")).append(installValue)
                    .append(CYFWebViewInitProvider.a("")).append(CYFWebViewInitProvider.a(""))
                    .append(CYFWebViewInitProvider.a("")).append(pushValue).toString();
        }
        return StringFormatter.builder(userValue).append(CYFWebViewInitProvider.a("")).append(advertisingValue)
                .append(CYFWebViewInitProvider.a("")).append(installValue).append(CYFWebViewInitProvider.a(""))
                .append(CYFWebViewInitProvider.a("")).toString();
    }

    /** Writes the cached ids to shared preferences. */
    public final synchronized void persist() {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            // primaryId and secondaryId are written even when null, and under the Android Editor
            // contract putString with null removes the key; the other four are written only when
            // set, so an empty cache never erases a stored value.
            editor.putString(CYFWebViewInitProvider.a(""), (String) primaryId.get());
            editor.putString(CYFWebViewInitProvider.a(""), (String) secondaryId.get());
            String newInstallIdValue = (String) installId.get();
            if (newInstallIdValue != null && !newInstallIdValue.isEmpty()
                    && !"".equals(newInstallIdValue)) {
                editor.putString(CYFWebViewInitProvider.a(""), newInstallIdValue);
            }
            String newSessionTokenValue = (String) fallbackId.get();
            if (newSessionTokenValue != null && !newSessionTokenValue.isEmpty()
                    && !"".equals(newSessionTokenValue)) {
                editor.putString(CYFWebViewInitProvider.a(""), newSessionTokenValue);
            }
            String newPushTokenValue = (String) pushToken.get();
            if (newPushTokenValue != null && !newPushTokenValue.isEmpty()) {
                editor.putString(CYFWebViewInitProvider.a(""), newPushTokenValue);
            }
            String newAdvertisingIdValue = (String) advertisingId.get();
            if (newAdvertisingIdValue != null
                    && !newAdvertisingIdValue.isEmpty()
                    && !"".equals(newAdvertisingIdValue)
                    && !CYFWebViewInitProvider.a("").equals(newAdvertisingIdValue)) {
                editor.putString(CYFWebViewInitProvider.a(""), newAdvertisingIdValue);
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a disk failure is not seen here.
            editor.apply();
        } catch (Exception e) {
            // An exception before apply drops every pending edit of this call; memory keeps the
            // values.
            Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * Turns null, empty and the rejected constant into the empty string, so callers need to test
     * only one empty case.
     */
    public final String getAdId() {
        String adId = (String) advertisingId.get();
        if (adId == null || adId.isEmpty()
                || CYFWebViewInitProvider.a("").equals(adId)) {
            return "";
        }
        return adId;
    }

    /**
     * Returns fallbackId, or the empty string when it is null or empty.
     */
    public final String getUserId() {
        String localId = (String) fallbackId.get();
        return (localId == null || localId.isEmpty()) ? "" : localId;
    }

    public final String getInstallId() {
        String installId = (String) DeviceIdentityStore.this.installId.get();
        return (installId == null || installId.isEmpty())
                ? "" : installId;
    }

    /**
     * Joins the stored ids, the ad controller values and the fingerprint;
     * returns a fallback string when no primary id is stored.
     */
    public final String buildRequestPayload() {
        try {
            Object primary = primaryId.get();
            String primaryHash = primary != null
                    ? (String) primaryId.get() : "";
            // Without a primary id no payload is built and the fallback string from
            // CYFWebViewInitProvider.a is returned.
            if (primaryHash == null || primaryHash.isEmpty()) {
                return CYFWebViewInitProvider.a("");
            }

            // Controller values may be null; nullToEmpty keeps the text null out of the joined
            // string.
            String resolvedAdId = nullToEmpty(
                    BaseAdController.INSTANCE.getIdentifier());
            String sessionToken = nullToEmpty(
                    AdController.INSTANCE.getToken());
            Object secondary = secondaryId.get();
            String userId = secondary != null
                    ? (String) secondaryId.get() : "";

            // buildFingerprint runs last and may, as a side effect, cache and persist an ad id
            // taken from the SDK.
            return primaryHash + ""
                    + resolvedAdId + ""
                    + sessionToken + ""
                    + userId + ""
                    + buildFingerprint();
        } catch (Exception e) {
            // Any failure, including one in the controllers, is reported and yields a fallback
            // string from the same call as a missing primary id.
            ErrorReporter.logException(e);
            return CYFWebViewInitProvider.a("");
        }
    }

    /**
     * Turns null into the empty string and returns any other value unchanged, an empty one
     * included.
     */
    public static String nullToEmpty(String v) {
        if (v == null) {
            if (controlCounter <= 5496) {
                if ((controlKey ^ 0x47a) == 0) {
                    while (true) {
                        int counter = controlCounter;
                        int probe = counter + 26;
                        if (probe == 67) {
                            while (true) {
                                int snapshot = controlCounter;
                                if ((controlKey ^ 0x47a) != 0) {
                                    int key;
                                    do {
                                        key = controlKey;
                                    } while (key + 91 != 64);
                                    controlKey = ((key ^ 0x9ec) + key) * 56;
                                }
                                controlCounter = ((snapshot ^ 0x111b) >> 93) + counter;
                                if (controlKey <= 1145) {
                                    while (true) {
                                        int key = controlKey;
                                        int keyProbe = key + 52;
                                        if (keyProbe != 86) {
                                            if (keyProbe != 241) {
                                                continue;
                                            }
                                            controlKey = (key + key) % 53 ^ 0x73b;
                                            break;
                                        }
                                        while (true) {
                                            controlKey = controlKey >> 24 >> 60;
                                        }
                                    }
                                }
                            }
                        }
                        if (probe != 209) {
                            if (probe != 405) {
                                continue;
                            }
                            controlCounter = counter * 2412 >> 78;
                            if (controlKey <= 1145) {
                                break;
                            }
                        } else {
                            controlCounter = (counter + counter) * 42;
                            if (controlKey <= 1145) {
                                break;
                            }
                        }
                    }
                }
                while (true) {
                    int key = controlKey;
                    if (key + 39 != 23) {
                        continue;
                    }
                    controlKey = (key ^ 0x1197) >> 90;
                }
            }
            v = "";
        }
        return v;
    }

    /**
     * Reads a single preference key without touching the in-memory references; no context, a
     * missing key or an exception all give the empty string.
     */
    public final synchronized String readStoredValue() {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return "";
            }
            String value = prefs.getString(CYFWebViewInitProvider.a(""), null);
            return value != null ? value : "";
        } catch (Exception e) {
            Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            return "";
        }
    }

    public final String getPushToken() {
        String token = (String) pushToken.get();
        return (token == null || token.isEmpty()) ? "" : token;
    }

    /**
     * Memory is updated before persist runs, so without a context the new values are still
     * readable through the getters.
     */
    public final void saveValues(String uid, String primaryId,
                                 String secondaryId, String securityToken) {
        try {
            // uid goes to primaryId and the parameter named primaryId goes to secondaryId; callers
            // must pass arguments in that order.
            this.primaryId.set(uid);
            this.secondaryId.set(primaryId);

            // The install id and token are only replaced as a complete pair.
            boolean installReady = secondaryId != null && !secondaryId.isEmpty()
                    && !"".equals(secondaryId);
            boolean tokenReady = securityToken != null && !securityToken.isEmpty()
                    && !"".equals(securityToken);
            if (installReady && tokenReady) {
                installId.set(secondaryId);
                fallbackId.set(securityToken);
            }
            // persist writes every cached field, not only the ones changed here.
            persist();
        } catch (Exception e) {
            Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * A null value removes the key under the Editor contract; without a context nothing is written
     * and the call returns quietly.
     */
    public final synchronized void writeStoredValue(String value) {
        try {
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return;
            }
            prefs.edit().putString(CYFWebViewInitProvider.a(""), value).apply();
        } catch (Exception e) {
            Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * Rejects the whole update when either value is missing: it logs both readiness flags at level
     * 3 and returns with memory and preferences unchanged, e.g. a non-empty id with an empty token
     * logs true and false.
     */
    public final synchronized void storeIdentityPair(String localId,
                                                     String sessionToken) {
        try {
            boolean localReady = (localId != null && !localId.isEmpty()
                    && !"".equals(localId));
            boolean sessionReady = (sessionToken != null
                    && !sessionToken.isEmpty()
                    && !"".equals(sessionToken));

            if (!localReady || !sessionReady) {
                String tag = CYFWebViewInitProvider.a("");
                String reason = CYFWebViewInitProvider.a("")
                        + localReady + CYFWebViewInitProvider.a("")
                        + sessionReady + "";
                Throwable[] noErrors = new Throwable[0];
                Logger2.sink.log(3, tag, reason, noErrors);
                return;
            }

            installId.set(localId);
            fallbackId.set(sessionToken);

            // Memory is updated before the context check, so without a context the pair is kept
            // only in memory; only these two keys are written, not a full persist.
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(CYFWebViewInitProvider.a(""), (String) installId.get());
            editor.putString(CYFWebViewInitProvider.a(""), (String) fallbackId.get());
            editor.apply();
        } catch (Exception e) {
            Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * Ignores a null, empty or rejected value, so a blank never replaces a stored ad id; otherwise
     * the value is cached first and written only if a context exists.
     */
    public final synchronized void storeAdId(String userId) {
        try {
            if (userId == null || userId.isEmpty()
                    || "".equals(userId)
                    || CYFWebViewInitProvider.a("").equals(userId)) {
                return;
            }
            advertisingId.set(userId);
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return;
            }
            prefs.edit().putString(CYFWebViewInitProvider.a(""), userId).apply();
        } catch (Exception e) {
            Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * An empty token is ignored; a null one throws inside the try and is only logged, so neither
     * replaces the stored token.
     */
    public final synchronized void storePushToken(String userId) {
        try {
            if (userId.isEmpty()) {
                return;
            }
            pushToken.set(userId);
            SharedPreferences prefs = getPreferences();
            if (prefs == null) {
                return;
            }
            prefs.edit().putString(CYFWebViewInitProvider.a(""), userId).apply();
        } catch (Exception e) {
            Logger2.debug(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * Opens the preferences file with mode 0 (MODE_PRIVATE); returns null after logging while
     * appContext is unset, and also on any exception, and each caller then skips its read or
     * write.
     */
    public final SharedPreferences getPreferences() {
        try {
            if (appContext == null) {
                Logger2.debug(CYFWebViewInitProvider.a(""),
                        CYFWebViewInitProvider.a(""));
                return null;
            }
            return appContext.getSharedPreferences(CYFWebViewInitProvider.a(""), 0);
        } catch (Exception e) {
            return null;
        }
    }

}
