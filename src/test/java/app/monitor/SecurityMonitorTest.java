package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.cyber.bridge.CheckState;
import app.cyber.bridge.IntegrityCheck;
import app.integrity.ReportLevel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SecurityMonitorTest {

    private static SecurityMonitor monitor(boolean debuggable) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        return new SecurityMonitor(app);
    }

    private static long errorLines() {
        return ShadowLog.getLogs().stream().filter(l -> l.type == Log.ERROR).count();
    }

    @Test
    public void onlyDebugBuildsCollectFailedChecks() {
        SecurityMonitor release = monitor(false);
        assertEquals(CheckState.DISABLED, release.state);
        release.onRootStateChanged(false);
        release.onVisibilityChanged(false);
        assertFalse(release.hasPendingIssues());

        SecurityMonitor debug = monitor(true);
        assertEquals(CheckState.DEBUG, debug.state);
        debug.onRootStateChanged(false);
        debug.onRootStateChanged(false);
        debug.onVisibilityChanged(false);
        debug.pendingIssues.add(IntegrityCheck.OBSCURED);
        debug.onEmulatorStateChanged(false);
        debug.onEmulatorStateChanged(false);
        assertEquals(Arrays.asList(IntegrityCheck.ROOT, IntegrityCheck.VISIBILITY, IntegrityCheck.OBSCURED, IntegrityCheck.EMULATOR),
                debug.pendingIssues);

        // A passing check clears its issue; visibility clears the obscured one too.
        debug.onRootStateChanged(true);
        debug.onVisibilityChanged(true);
        assertEquals(List.of(IntegrityCheck.EMULATOR), debug.pendingIssues);
        assertTrue(debug.rootVerified);
    }

    @Test
    public void evaluationAddsModeAndPendingChecksAndLogsTheSummary() {
        SecurityMonitor monitor = monitor(true);
        monitor.state = CheckState.ENFORCED;
        monitor.foregroundVerified = false;
        ShadowLog.clear();
        monitor.evaluateIssues();
        assertEquals(Arrays.asList(IntegrityCheck.MODE_MISMATCH, IntegrityCheck.ROOT, IntegrityCheck.FOREGROUND), monitor.pendingIssues);
        // One line for each of the three, then the summary with the count.
        assertEquals(4, errorLines());
        assertTrue(ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg.contains("3"));

        monitor.pendingIssues.clear();
        monitor.enforcementActive = true;
        monitor.state = CheckState.DEBUG;
        monitor.rootVerified = true;
        monitor.foregroundVerified = true;
        monitor.evaluateIssues();
        assertEquals(List.of(IntegrityCheck.MODE_MISMATCH), monitor.pendingIssues);
    }

    @Test
    public void silentAndThrowingLevelsLogNothing() {
        SecurityMonitor monitor = monitor(true);
        monitor.reportLevel = ReportLevel.SILENT;
        ShadowLog.clear();
        monitor.onForegroundChanged(false);
        monitor.reportLevel = ReportLevel.THROW;
        monitor.onRootStateChanged(false);
        assertEquals(0, errorLines());
        assertEquals(Arrays.asList(IntegrityCheck.FOREGROUND, IntegrityCheck.ROOT), monitor.pendingIssues);
    }
}
