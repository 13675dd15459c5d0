/*
 * Keeps a list of failing integrity checks and reports them through the Android log, and is active
 * only when the application is debuggable. The constructor sets state from the application's
 * FLAG_DEBUGGABLE bit. While state is DISABLED, every onXxx handler and evaluateIssues returns
 * without effect. The handlers add or remove IntegrityCheck entries in the shared pendingIssues
 * list and pass a title and detail to report. evaluateIssues adds entries for mode, root and
 * foreground conditions not yet confirmed, then asks report for a summary, which report builds by
 * running messageFor over the pending list.
 */
package app.monitor;

import android.app.Application;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import app.cyber.bridge.CheckState;
import app.cyber.bridge.IntegrityCheck;
import app.integrity.ReportLevel;
import app.text.TextJoiner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Central monitoring class that collects failed checks
 * and reports them according to the current report level.
 */
public final class SecurityMonitor {

    /**
     * Each text field below is computed once, at class initialisation, by
     * CYFWebViewInitProvider.a. messageFor maps checks to the message fields, and report uses the
     * titles, details, separators and summary parts.
     */
    public static String debugTitle = CYFWebViewInitProvider.a("");
    public static    String locationMessage = CYFWebViewInitProvider.a("");
    public static    String hookDetail = CYFWebViewInitProvider.a("");
    public static    String modeMissingDetail = CYFWebViewInitProvider.a("");
    public static    String reservedText = CYFWebViewInitProvider.a("");
    public static    String tamperingMessage = CYFWebViewInitProvider.a("");
    public static    String extraText = CYFWebViewInitProvider.a("");
    public static    String rootMessage = CYFWebViewInitProvider.a("");
    public static    String foregroundPendingDetail = CYFWebViewInitProvider.a("");
    public static    String listSeparator = CYFWebViewInitProvider.a("");
    public static    String auxiliaryText = CYFWebViewInitProvider.a("");
    public static    String logTag = CYFWebViewInitProvider.a("");
    public static    String signatureMessage = CYFWebViewInitProvider.a("");
    public static    String defaultMessage = CYFWebViewInitProvider.a("");
    public static    String clockMessage = CYFWebViewInitProvider.a("");
    public static    String additionalText = CYFWebViewInitProvider.a("");
    public static    String supplementaryText = CYFWebViewInitProvider.a("");
    public static    String alternateText = CYFWebViewInitProvider.a("");
    public static    String foregroundMessage = CYFWebViewInitProvider.a("");
    public static    String hookTitle = CYFWebViewInitProvider.a("");
    public static    String vpnMessage = CYFWebViewInitProvider.a("");
    public static    String checkFailedTitle = CYFWebViewInitProvider.a("");
    public static    String titleSeparator = CYFWebViewInitProvider.a("");
    public static    String screenCaptureMessage = CYFWebViewInitProvider.a("");
    public static    String optionalText = CYFWebViewInitProvider.a("");

    public static    String clonedAppMessage = CYFWebViewInitProvider.a("");
    public static    String emulatorDetail = CYFWebViewInitProvider.a("");
    public static    String emulatorTitle = CYFWebViewInitProvider.a("");
    public static    String visibilityMessage = CYFWebViewInitProvider.a("");
    public static    String overlayMessage = CYFWebViewInitProvider.a("");
    public static    String accessibilityMessage = CYFWebViewInitProvider.a("");
    public static    String proxyMessage = CYFWebViewInitProvider.a("");
    public static    String hookMessage = CYFWebViewInitProvider.a("");
    /**
     * report builds the summary whenever the message it receives equals this text, so callers
     * request the summary form by passing summaryMarker as the message.
     */
    public static    String summaryMarker = CYFWebViewInitProvider.a("");
    public static    String foregroundDetail = CYFWebViewInitProvider.a("");
    public static    String installerMessage = CYFWebViewInitProvider.a("");
    public static    String secondaryText = CYFWebViewInitProvider.a("");
    public static    String summaryTitle = CYFWebViewInitProvider.a("");
    public static    String debuggerMessage = CYFWebViewInitProvider.a("");
    public static    String debugDetail = CYFWebViewInitProvider.a("");
    public static    String foregroundPendingTitle = CYFWebViewInitProvider.a("");
    public static    String checkFailedDetail = CYFWebViewInitProvider.a("");
    public static    String keyboardMessage = CYFWebViewInitProvider.a("");
    public static    String developerOptionsMessage = CYFWebViewInitProvider.a("");
    public static    String summarySuffix = CYFWebViewInitProvider.a("");
    public static    String modeMismatchMessage = CYFWebViewInitProvider.a("");
    public static    String obscuredMessage = CYFWebViewInitProvider.a("");
    public static    String spareText = CYFWebViewInitProvider.a("");
    public static    String rootPendingDetail = CYFWebViewInitProvider.a("");
    public static    String modeUnexpectedDetail = CYFWebViewInitProvider.a("");
    public static    String otherText = CYFWebViewInitProvider.a("");
    public static    String foregroundTitle = CYFWebViewInitProvider.a("");
    public static    String modeTitle = CYFWebViewInitProvider.a("");
    public static    String summaryCountSuffix = CYFWebViewInitProvider.a("");
    public static    String rootPendingTitle = CYFWebViewInitProvider.a("");
    public static    String noneMessage = CYFWebViewInitProvider.a("");
    public static    String emulatorMessage = CYFWebViewInitProvider.a("");

    // Singleton instance
    public static SecurityMonitor instance;

    // Current state
    public CheckState state = CheckState.DISABLED;
    /**
     * LOG sends every report to Log.e, and SILENT makes report return before doing any work.
     */
    public ReportLevel reportLevel = ReportLevel.LOG;

    // Checks that are currently failing
    public final ArrayList<IntegrityCheck> pendingIssues = new ArrayList<>();
    /**
     * evaluateIssues records MODE_MISMATCH when this flag disagrees with state: it is false under
     * ENFORCED or STRICT, or true under any other non-disabled state.
     */
    public boolean enforcementActive ;
    /**
     * hookReported, debugChecked and emulatorChecked each make their handler act only on its first
     * call, so those checks are recorded at most once.
     */
    public boolean hookReported ;
    public boolean debugChecked ;
    public boolean emulatorChecked ;
    /**
     * Set only when onRootStateChanged gets true. Until then, evaluateIssues keeps ROOT pending.
     */
    public boolean rootVerified ;
    /**
     * The constructor starts this at true, so evaluateIssues adds FOREGROUND only after something
     * sets it back to false.
     */
    public boolean foregroundVerified ;

    // Application reference for context-dependent checks
    public final WeakReference<Application> appRef;

    /**
     * A null application, as passed by getInstance, gives a null appRef and leaves state DISABLED.
     */
    public SecurityMonitor(Application app) {
        try{
            this.appRef = app != null ? new WeakReference<>(app) : null;
            // Monitoring is only enabled for debuggable builds
            // Check debuggable flag
                boolean debuggable;
                try {
                    // A missing or already collected application, or any exception while reading
                    // its info, counts as not debuggable.
                    debuggable = appRef != null && appRef.get() != null &&
                            (appRef.get().getApplicationInfo().flags &
                                    android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                } catch (Exception e) {
                    debuggable = false;
                }

                if (debuggable) {
                    state = CheckState.DEBUG;
                } else {
                    state =CheckState.DISABLED;
                }
            reportLevel = ReportLevel.LOG;
            foregroundVerified = true;
        }catch(Exception e){
            // Only this method rethrows, wrapping the exception in a RuntimeException. The
            // instance methods below swallow their own exceptions.
            throw new RuntimeException(e);
        }
    }



    /**
     * Returns appropriate message for each check type.
     */
    public static String messageFor(IntegrityCheck check) {
        // Maps a check to its text, for example ROOT to rootMessage. Constants without a case fall
        // to defaultMessage, and a null argument throws NullPointerException from the switch.
        switch (check) {
            case NONE:   return noneMessage;
            case TAMPERING:   return tamperingMessage;
            case SIGNATURE:   return signatureMessage;
            case OBSCURED:   return obscuredMessage;
            case OVERLAY:  return overlayMessage;
            case VISIBILITY:  return visibilityMessage;
            case SCREEN_CAPTURE:  return screenCaptureMessage;
            case KEYBOARD:  return keyboardMessage;
            case LOCATION:  return locationMessage;
            case ACCESSIBILITY:  return accessibilityMessage;
            case PROXY:  return proxyMessage;
            case VPN:    return vpnMessage;
            case DEVELOPER_OPTIONS:   return developerOptionsMessage;
            case HOOK:  return hookMessage;
            case DEBUGGER:  return debuggerMessage;
            case MODE_MISMATCH: return modeMismatchMessage;
            case EMULATOR:   return emulatorMessage;
            case INSTALLER: return installerMessage;
            case ROOT:   return rootMessage;
            case CLONED_APP:  return clonedAppMessage;
            case FOREGROUND:  return foregroundMessage;
            case CLOCK:  return clockMessage;
            default:  return defaultMessage;
        }
    }

    /**
     * Synchronized lazy creation. Because the instance has no application, it stays DISABLED until
     * state is changed directly.
     */
    public static synchronized SecurityMonitor getInstance() {
        if (instance == null) {
            instance = new SecurityMonitor(null);
        }
        return instance;
    }




    // Check update methods

    public final void onDebugStateChanged(Boolean debugging) {
        try{
            if (state == CheckState.DISABLED) return;

            // The flag is set before the argument is read, so even a null Boolean, whose unboxing
            // throws and is swallowed, counts as the one allowed call.
            if (!debugChecked) {
                debugChecked = true;

                // A false argument appends DEBUGGER with no contains test; the debugChecked guard
                // is what keeps it to one entry.
                if (!debugging ) {
                    pendingIssues.add(IntegrityCheck.DEBUGGER);
                    report(debugTitle, debugDetail);
                }

                if (!hasPendingIssues()) {
                    final IntegrityCheck check = IntegrityCheck.NONE;
                }
            }
        }catch(Exception e){}
    }

    public final void onEmulatorStateChanged(Boolean isEmulator) {
        try{
            if (state == CheckState.DISABLED) return;

            // Same one-shot pattern as the debug handler, recording EMULATOR and reporting with
            // the emulator title and detail.
            if (!emulatorChecked) {
                emulatorChecked = true;

                if (!isEmulator) {
                    pendingIssues.add(IntegrityCheck.EMULATOR);
                    report(emulatorTitle, emulatorDetail);
                }

                if (!hasPendingIssues()) {
                    final IntegrityCheck check = IntegrityCheck.NONE;
                }
            }
        }catch(Exception e){}
    }

    public final void onRootStateChanged(Boolean isRooted) {
        try{
            if (state == CheckState.DISABLED) return;

            // Every false call reports again, but the contains test keeps a single ROOT entry. For
            // example, two false calls give one entry and two reports.
            if (!isRooted) {
                if (!pendingIssues.contains( IntegrityCheck.ROOT)) {
                    pendingIssues.add(IntegrityCheck.ROOT);
                }
                report(checkFailedTitle, checkFailedDetail);
            } else {
                // remove drops the single ROOT entry if present. Setting rootVerified stops
                // evaluateIssues from adding ROOT again.
                pendingIssues.remove( IntegrityCheck.ROOT);
                hasPendingIssues();
                rootVerified = true;
            }
        }catch(Exception e){}
    }

    public final void onVisibilityChanged(boolean visible) {
        try{
            if (state == CheckState.DISABLED) return;

            // Like root: each false call reports, and VISIBILITY is kept as a single entry.
            if (!visible) {
                if (!pendingIssues.contains( IntegrityCheck.VISIBILITY)) {
                    pendingIssues.add(IntegrityCheck.VISIBILITY);
                }
                report(checkFailedTitle, checkFailedDetail);
            } else {
                // A visible view also clears OBSCURED, so one true call resolves both entries.
                pendingIssues.remove( IntegrityCheck.VISIBILITY);
                pendingIssues.remove( IntegrityCheck.OBSCURED);
                hasPendingIssues();
            }
        }catch(Exception e){}
    }

    public final void onForegroundChanged(Boolean inForeground) {
        try{
            if (state == CheckState.DISABLED) return;

            // Each false call reports with the foreground texts while keeping one FOREGROUND
            // entry.
            if (!inForeground) {
                if (!pendingIssues.contains( IntegrityCheck.FOREGROUND)) {
                    pendingIssues.add(IntegrityCheck.FOREGROUND);
                }
                report(foregroundTitle, foregroundDetail);
            } else {
                // Clearing FOREGROUND and setting foregroundVerified stops evaluateIssues from
                // adding it back.
                pendingIssues.remove( IntegrityCheck.FOREGROUND);
                hasPendingIssues();
                foregroundVerified = true;
            }
        }catch(Exception e){}
    }


    public final void onHookDetected() {
        try{
            if (state == CheckState.DISABLED) return;


            // Only the first detection is recorded and reported. Later calls do nothing, even
            // after the HOOK entry is gone.
            if (!hookReported) {
                hookReported = true;

                final IntegrityCheck check = IntegrityCheck.HOOK;
                pendingIssues.add(check);
                report(hookTitle, hookDetail);

                hasPendingIssues();
            }
        }catch(Exception e){}
    }

    /**
     * Re-evaluates all checks and reports a summary if any are failing.
     */
    public final void evaluateIssues() {
        try{
            if (state == CheckState.DISABLED) return;

            // Strict and enforced states require the enforcement flag
            if (state == CheckState.ENFORCED ||
                    state == CheckState.STRICT) {
                // The two mode tests exclude each other, so one pass reports MODE_MISMATCH at most
                // once, yet it reports on every pass while the mismatch lasts.
                if (!enforcementActive) {
                    if (!pendingIssues.contains( IntegrityCheck.MODE_MISMATCH)) {
                        pendingIssues.add(IntegrityCheck.MODE_MISMATCH);
                    }

                    report(modeTitle, modeMissingDetail);
                }
            }

            // Enforcement flag set outside strict and enforced states
            if (enforcementActive) {
                if (state != CheckState.ENFORCED &&
                        state != CheckState.STRICT) {

                    if (!pendingIssues.contains( IntegrityCheck.MODE_MISMATCH)) {
                        pendingIssues.add(IntegrityCheck.MODE_MISMATCH);
                    }
                    report(modeTitle, modeUnexpectedDetail);
                }
            }

            // Unlike onRootStateChanged, this reports only when it adds the entry. If ROOT is
            // already pending, nothing new is logged, but ROOT still appears in the summary.
            if (!rootVerified) {
                if (!pendingIssues.contains( IntegrityCheck.ROOT)) {
                    pendingIssues.add(IntegrityCheck.ROOT);
                    report(rootPendingTitle, rootPendingDetail);
                }
            }

            if (!foregroundVerified) {
                if (!pendingIssues.contains( IntegrityCheck.FOREGROUND)) {
                    pendingIssues.add(IntegrityCheck.FOREGROUND);
                    report(foregroundPendingTitle, foregroundPendingDetail);
                }
            }

            // The summary runs after the individual reports, so it counts the entries added above,
            // for example 1 after ROOT alone.
            if (hasPendingIssues()) {
                report(summaryTitle, summaryMarker);
            }
        }catch(Exception e){}
    }

    /**
     * Any exception here reads as no pending issues.
     */
    public final boolean hasPendingIssues() {
        try {
            return !pendingIssues.isEmpty();
        }catch(Exception e){
            return false;
        }
    }



// Reporting methods

    public final void report(String title, String message) {
        try{
            // SILENT skips the summary work as well as the output.
            if (reportLevel == ReportLevel.SILENT) return;

            // If reporting summary, include issue list
            if (message.equals(summaryMarker)) {
                ArrayList<String> summaries = new ArrayList<>();
                for (IntegrityCheck issue : pendingIssues) {
                    summaries.add(messageFor(issue));
                }
                String deviationText = TextJoiner.join(
                        listSeparator, summaries);

                // The int count is concatenated into the string ahead of summaryCountSuffix.
                message = pendingIssues.size() +summaryCountSuffix+ deviationText + summarySuffix;
            }

            // The log line is the title, titleSeparator and the message, at error priority under
            // logTag.
            if (reportLevel == ReportLevel.LOG) {
                android.util.Log.e(logTag,
                        title + titleSeparator+ message);
            }

            if (reportLevel == ReportLevel.THROW ) {
                throw new RuntimeException(title + "" + message);
            }
        }catch(Exception e){}
    }


}
