/*
 * Collects device orientation samples from a SensorMonitor and turns them into a Fingerprint of
 * quantized azimuth, pitch, roll and timing features. The monitor pushes each SensorReading
 * through update(), which buffers up to 128 readings, fires a one-time notification at 16, and
 * once full stops the monitor and submits a TaskCallable to a single background thread.
 * getFeatures() waits for that task, falls back to computing inline, and returns EMPTY rather than
 * null when nothing could be built. The readings, outliers, pendingTask and computing flag are
 * shared between the observer, the executor and callers, and reset() prepares them for a new
 * session.
 */
package app.monitor;

import android.app.Application;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Pair;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import common.Fingerprint;
import common.Logger2;
import stats.Quantizer;
import stats.SampleMath;
import tasks.TaskCallable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MotionCollector implements Observer {
    public static int resetState = 9177;
    public static int computeState = 4357;
    /**
     * Shared fallback for too few readings, a failed computation, or a getFeatures call that ends
     * with no result.
     */
    public static final Fingerprint EMPTY = new Fingerprint(new Pair("", ""), 0L, 0L);
    public boolean listening;
    /**
     * Replaced by scheduleCompute only when absent, cancelled or done, so at most one live task
     * exists.
     */
    public Future pendingTask;
    /**
     * Latches on the first 16-reading notification; reset() leaves it set, so that notification
     * fires at most once per instance.
     */
    public boolean notified;
    /**
     * Capped at 128 by update(); appends and the snapshot in computeFeatures both synchronize on
     * this list.
     */
    public final ArrayList readings = new ArrayList<>();
    /**
     * Insertion-ordered (slot index, raw gap) pairs for outlier readings; an equal pair is stored
     * only once.
     */
    public final LinkedHashSet outliers = new LinkedHashSet<>();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Lets only one computeFeatures run at a time; the caller that loses the compareAndSet gets
     * null.
     */
    public final AtomicBoolean computing = new AtomicBoolean(false);
    /**
     * Baseline for the first reading's interval, set at construction and again by reset().
     */
    public long startTime;
    public final SensorMonitor sensorMonitor;
    public final com.lormeto.cyfsecurity.d_2 security;

    public MotionCollector(Application application, com.lormeto.cyfsecurity.d_2 security) {
        Logger2.debug(CYFWebViewInitProvider.a(""),
                CYFWebViewInitProvider.a(""));
        startTime = SystemClock.uptimeMillis();
        sensorMonitor = new SensorMonitor(application, security);
        this.security = security;
    }

    /**
     * With zero or one reading it returns EMPTY without touching the computing flag.
     */
    public final Fingerprint computeFeatures() {
        ArrayList current = readings;
        if (current != null && current.size() > 1) {
            ArrayList list;
            // Works on a copy taken under the lock so update() can keep appending during the loop.
            synchronized (readings) {
                list = new ArrayList<>(readings);
            }
            // If a computation is already running, for instance the background task, this returns
            // null and getFeatures waits on that task instead.
            if (!computing.compareAndSet(false, true)) {
                return null;
            }
            try {
                long start = SystemClock.uptimeMillis();
                // SampleMath sets how many slots are filled; the loop stops at that count, and
                // slots beyond the snapshot keep Java's default 0.
                int count = (int) SampleMath.sampleCount(list.size());
                float[] azimuths = new float[count];
                float[] pitches = new float[count];
                float[] rolls = new float[count];
                float[] intervals = new float[count];
                float[] rotation = new float[9];
                float[] inclination = new float[9];
                float[] orientation = new float[3];
                // The first slot is measured from startTime, each later one from the previous
                // reading's timestamp.
                long previous = this.startTime;
                int index = 0;
                for (SensorReading reading : (ArrayList<SensorReading>) list) {
                    // When getRotationMatrix returns false for this gravity and geomagnetic pair,
                    // all four values of the slot are 0.
                    if (SensorManager.getRotationMatrix(rotation, inclination, reading.gravity, reading.geomagnetic)) {
                        SensorManager.getOrientation(rotation, orientation);
                        float azimuthDegrees = (float) Math.toDegrees(orientation[0]);
                        float pitchDegrees = (float) Math.toDegrees(orientation[1]);
                        float rollDegrees = (float) Math.toDegrees(orientation[2]);
                        // Azimuth is mirrored and wrapped into 0..360, pitch is mirrored.
                        float azimuth = azimuthDegrees * -1.0F;
                        // Example: an azimuth of 30 degrees becomes -30 and is shifted to 330,
                        // while -90 becomes 90 and is kept.
                        if (azimuth < 0.0F) {
                            azimuth += 360.0F;
                        }
                        float pitch = pitchDegrees * -1.0F;
                        azimuths[index] = azimuth;
                        pitches[index] = pitch;
                        rolls[index] = rollDegrees;
                        long delta = reading.timestamp - previous;
                        // A reading stamped before the previous one, or before startTime, gets
                        // interval 0.
                        long interval = Math.max(0L, delta);
                        // For an outlier past slot 0 the stored interval is its own outlierDelay
                        // clamped to 0, while the unclamped gap goes to outliers; e.g. a gap of
                        // 250 with outlierDelay 20 stores 20 and records (index, 250).
                        if (reading.outlier && index != 0) {
                            long outlierInterval = Math.max(0L, reading.outlierDelay);
                            this.outliers.add(new Pair<>(index, reading.timestamp - previous));
                            interval = outlierInterval;
                        }
                        intervals[index] = interval;
                    } else {
                        azimuths[index] = 0.0F;
                        pitches[index] = 0.0F;
                        rolls[index] = 0.0F;
                        intervals[index] = 0.0F;
                    }
                    // previous advances even when the rotation matrix failed, so the next interval
                    // starts from this reading.
                    previous = reading.timestamp;
                    index++;
                    if (index >= count) {
                        break;
                    }
                }
                Pair azimuthPair = Quantizer.quantize(azimuths, 0.6F);
                Pair pitchPair = Quantizer.quantize(pitches, 0.6F);
                Pair rollPair = Quantizer.quantize(rolls, 0.6F);
                Pair intervalPair = Quantizer.quantize(intervals, 0.0F);
                String angles = (String) azimuthPair.first + "" + (String) pitchPair.first + "" + (String) rollPair.first;
                Pair features = new Pair<>(angles, (String) intervalPair.first);
                // Only the three angle Longs make up the checksum; the interval Long is not added.
                long checksum = (Long) azimuthPair.second + (Long) pitchPair.second + (Long) rollPair.second;
                long elapsed = SystemClock.uptimeMillis() - start;
                Logger2.debug(CYFWebViewInitProvider.a(""),
                        CYFWebViewInitProvider.a("") + count + "" + list.size());
                Logger2.debug(CYFWebViewInitProvider.a(""),
                        CYFWebViewInitProvider.a("") + elapsed
                        + CYFWebViewInitProvider.a(""));
                return new Fingerprint(features, checksum, (long) count);
            } catch (Exception e) {
                Logger2.error(CYFWebViewInitProvider.a(""),
                        CYFWebViewInitProvider.a(""), e);
                ExceptionLogger.logException(e);
            } finally {
                // Released on every path, so a failed computation does not block later ones; after
                // an exception control continues to the EMPTY return.
                computing.set(false);
            }
            // State-driven branch; not taken while the static state keeps its initial value.
            if ((MotionCollector.computeState ^ 0x1105) != 0) {
                while (true) {
                    int state = MotionCollector.computeState;
                    if (state + 156 != 79) {
                        continue;
                    }
                    MotionCollector.computeState = state * 97 ^ 0x10c6;
                }
            }
            return EMPTY;
        }
        return EMPTY;
    }

    /**
     * While a task is still pending the call does nothing, so repeated full-buffer updates queue
     * no duplicates.
     */
    public final void scheduleCompute() {
        try {
            Future task = this.pendingTask;
            if (task == null || task.isCancelled() || this.pendingTask.isDone()) {
                this.pendingTask = executor.submit(new TaskCallable(this, 5));
                return;
            }
        } catch (Exception e) {
            Logger2.warn(CYFWebViewInitProvider.a(""),
                    CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * Joins each outlier's index and gap in insertion order, then removes the last character of
     * the built text; with no outliers the result is empty.
     */
    public final String formatOutliers() {
        try {
            StringBuilder builder = new StringBuilder();
            for (Pair pair : (LinkedHashSet<Pair>) this.outliers) {
                builder.append(pair.first);
                builder.append("");
                builder.append(pair.second);
                builder.append("");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (Exception e) {
            Logger2.warn(CYFWebViewInitProvider.a(""),
                    CYFWebViewInitProvider.a(""), e);
            ExceptionLogger.logException(e);
            return "";
        }
    }

    public final Fingerprint getFeatures() {
        // Cleared before waiting, so only entries added from here on, by the pending task or the
        // inline fallback, remain for formatOutliers.
        this.outliers.clear();
        Fingerprint result = null;
        try {
            Future task = this.pendingTask;
            if (task != null) {
                try {
                    // Blocks until the task ends; a cancelled task throws CancellationException,
                    // which reaches the outer catch instead.
                    result = (Fingerprint) task.get();
                } catch (InterruptedException | ExecutionException e) {
                    Logger2.error(CYFWebViewInitProvider.a(""),
                            CYFWebViewInitProvider.a("")
                            + e.getMessage());
                }
            }
            if (result == null) {
                result = computeFeatures();
                // null here means another computation holds the flag, so waiting on the pending
                // task again picks up its result.
                if (result == null) {
                    Future retryTask = this.pendingTask;
                    if (retryTask != null) {
                        try {
                            result = (Fingerprint) retryTask.get();
                        } catch (InterruptedException | ExecutionException e) {
                            Logger2.error(CYFWebViewInitProvider.a(""),
                                    CYFWebViewInitProvider.a("")
                                    + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.warn(CYFWebViewInitProvider.a(""),
                    CYFWebViewInitProvider.a(""), e);
            ExceptionLogger.logException(e);
        }
        if (result == null) {
            Logger2.error(CYFWebViewInitProvider.a(""),
                    CYFWebViewInitProvider.a(""));
            result = EMPTY;
        }
        return result;
    }

    /**
     * listening and notified keep their values; only the buffer, baseline, outliers and task are
     * reset.
     */
    public final void reset() {
        startTime = SystemClock.uptimeMillis();
        readings.clear();
        Future task = this.pendingTask;
        if (task != null) {
            if (!task.isCancelled()) {
                boolean done = this.pendingTask.isDone();
                // State-driven branch; not taken while the static state keeps its initial value.
                if ((resetState ^ 0x23d9) != 0) {
                    while (true) {
                        int state = resetState;
                        int probe = state + 39;
                        if (probe != 64) {
                            if (probe != 81) {
                                if (probe != 109) {
                                    continue;
                                }
                                resetState = (state + state) % 1 + state;
                                break;
                            }
                            resetState = (state ^ 0x989) + state;
                        }
                        resetState = (resetState + state >> 55) + state;
                    }
                }
                if (!done) {
                    // Cancels with interruption only when the task has not finished.
                    this.pendingTask.cancel(true);
                }
            }
            // Dropped even when already done, so getFeatures no longer returns the old result and
            // scheduleCompute can submit anew.
            this.pendingTask = null;
        }
        outliers.clear();
    }

    public final void start() {
        SensorMonitor monitor = sensorMonitor;
        // Starts only while the buffer has room and no computation runs; otherwise it returns
        // quietly.
        if (readings.size() < 128 && !computing.get()) {
            try {
                if (!monitor.start()) {
                    Logger2.warn(CYFWebViewInitProvider.a(""),
                            CYFWebViewInitProvider.a(""));
                    return;
                }
                listening = true;
                monitor.addObserver(this);
                return;
            } catch (Exception e) {
                Logger2.warn(CYFWebViewInitProvider.a(""),
                        CYFWebViewInitProvider.a(""), e);
                ExceptionLogger.logException(e);
                return;
            }
        }
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data != null) {
            try {
                // Checked before adding, so the buffer holds at most 128 and the reading that
                // arrives when full is dropped; that arrival stops the monitor and schedules the
                // computation.
                if (readings.size() >= 128) {
                    com.lormeto.cyfsecurity.e_2.a.G();
                    SensorMonitor monitor = sensorMonitor;
                    try {
                        monitor.finish();
                    } catch (Exception e) {
                        Logger2.error(CYFWebViewInitProvider.a(""),
                                CYFWebViewInitProvider.a(""), e);
                    }
                    // Removes every observer of the monitor, not only this one, so no more updates
                    // arrive until start() registers again.
                    monitor.deleteObservers();
                    scheduleCompute();
                    return;
                }
                // Fires once, when 16 readings are already buffered as another arrives.
                if (readings.size() >= 16 && !notified) {
                    notified = true;
                    security.y();
                }
                SensorReading reading = (SensorReading) data;
                synchronized (readings) {
                    readings.add(reading);
                    return;
                }
            } catch (Exception e) {
                Logger2.error(CYFWebViewInitProvider.a(""),
                        CYFWebViewInitProvider.a(""), e);
                ExceptionLogger.logException(e);
            }
        }
    }
}
