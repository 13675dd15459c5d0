/*
 * Receives SensorSample objects pushed by an AdRenderParams source, through the Observer callback,
 * and reduces them into a Fingerprint. update appends samples under the list's lock until 128 are
 * held; it then stops the source, removes its observers and submits a ProcessWaiter task on a
 * single-thread executor. buildFingerprint copies the buffer, fills nine per-axis arrays plus time
 * deltas, quantizes each one and packs the results. getResult waits for that task and builds
 * inline if no fingerprint comes back; the running flag stops two builds from overlapping. The
 * expected order is construction, startObserving, getResult, and reset before the next round.
 */
package app.monitor;

import android.app.Application;
import android.os.SystemClock;
import android.util.Pair;

import stats.Quantizer;
import stats.SampleMath;
import common.Fingerprint;
import common.Logger;
import com.lormeto.cyfsecurity.CYFWebViewInitProvider;
import com.lormeto.cyfsecurity.d_2;
import com.lormeto.cyfsecurity.e_2;

import tasks.ProcessWaiter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects sensor samples from the source and condenses them into a fingerprint.
 */

public final class SampleAggregator implements Observer {
    public static int seed = 6432;
    /**
     * Appends and the copy in buildFingerprint lock on this list; update stops adding once it
     * holds 128 entries.
     */
    public final ArrayList<SensorSample> samples = new ArrayList<>();
    /**
     * Set by the compareAndSet in buildFingerprint and cleared in its finally; startObserving
     * refuses to start while it is set.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Each entry is (sample index, ms since the previous sample) for samples flagged afterGap;
     * insertion order is kept. Cleared by getResult and reset.
     */
    public final LinkedHashSet<Pair<Integer, Long>> gaps = new LinkedHashSet<>();
    /**
     * Set when 16 samples are reached so listener.y() fires at most once; reset does not clear it.
     */
    public boolean warned;
    public final AdRenderParams source;
    public final d_2 listener;
    /**
     * Baseline uptime for the first sample's delta; set in the constructor and in reset.
     */
    public long lastTime;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean observing;
    public Future task;
    /**
     * Shared fallback returned for too few samples, failed builds and failed waits.
     */
    public static final Fingerprint EMPTY_RESULT = new Fingerprint(new Pair("", ""), 0L, 0L);

    /**
     * config is used both to build the source and as the listener notified at 16 samples.
     */
    public SampleAggregator(Application app, d_2 config) {
        Logger.CYFd(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
        this.lastTime = SystemClock.uptimeMillis();
        this.source = new AdRenderParams(app, config);
        this.listener = config;
    }

    /**
     * Returns EMPTY_RESULT for fewer than two samples or on an exception, and null when another
     * build already holds the running flag.
     */
    public final Fingerprint buildFingerprint() {
        if (this.samples == null || this.samples.size() <= 1) {
            return EMPTY_RESULT;
        }

        ArrayList<SensorSample> batch;
        // The copy lets update keep appending from the observer thread while the arrays are
        // filled.
        synchronized (this.samples) {
            batch = new ArrayList<>(this.samples);
        }

        // A null result tells getResult that a build is already running, so it waits on the task
        // instead.
        if (!this.running.compareAndSet(false, true)) {
            return null;
        }

        try {
            long start = SystemClock.uptimeMillis();
            // Filling stops at count or at the end of the batch; if count exceeds the batch size,
            // the trailing slots stay 0.
            int count = (int)SampleMath.boundCount(batch.size());
            float[] avx = new float[count]; float[] avy = new float[count]; float[] avz = new float[count];
            float[] rx = new float[count]; float[] ry = new float[count]; float[] rz = new float[count];
            float[] lx = new float[count]; float[] ly = new float[count]; float[] lz = new float[count];
            float[] tDelta = new float[count];

            // Deltas chain: the first is measured from lastTime, the rest from the previous
            // sample. With lastTime 1000 and samples at 1020 and 1050, tDelta is {20, 30}; if the
            // second sample were afterGap with gapDelta 5, tDelta[1] would be 5 and gaps would
            // gain (1, 30).
            long firstTS = this.lastTime;
            int idx = 0;

            for (SensorSample s : batch) {
                avx[idx] = s.avx; avy[idx] = s.avy; avz[idx] = s.avz;
                rx[idx] = s.rx; ry[idx] = s.ry; rz[idx] = s.rz;
                lx[idx] = s.lx; ly[idx] = s.ly; lz[idx] = s.lz;

                long dt;
                // idx != 0 keeps the first sample from ever being recorded as a gap.
                if (s.afterGap && idx != 0) {
                    // Negative deltas are clamped to 0 here and in the else branch.
                    dt = Math.max(0L, s.gapDelta);
                    this.gaps.add(new Pair(idx, s.timestamp - firstTS));
                } else {
                    dt = Math.max(0L, s.timestamp - firstTS);
                }
                tDelta[idx] = dt;

                SystemClock.uptimeMillis();
                firstTS = s.timestamp;

                ++idx;
                if (idx >= count) {
                    break;
                }
            }

            // The nine motion axes share factor 0.6; the time deltas below are quantized with 0.
            float factor = 0.6F;

            Pair<String, Long> avxQ = Quantizer.quantize(avx, factor);
            Pair<String, Long> avyQ = Quantizer.quantize(avy, factor);
            Pair<String, Long> avzQ = Quantizer.quantize(avz, factor);
            Pair<String, Long> rxQ = Quantizer.quantize(rx, factor);
            Pair<String, Long> ryQ = Quantizer.quantize(ry, factor);
            Pair<String, Long> rzQ = Quantizer.quantize(rz, factor);
            Pair<String, Long> lxQ = Quantizer.quantize(lx, factor);
            Pair<String, Long> lyQ = Quantizer.quantize(ly, factor);
            Pair<String, Long> lzQ = Quantizer.quantize(lz, factor);
            Pair<String, Long> timeQ = Quantizer.quantize(tDelta, 0);

            // The axis order avx to lz fixes the layout of the fingerprint string.
            String fp = (String)avxQ.first + "" +
                    (String)avyQ.first + "" +
                    (String)avzQ.first + "" +
                    (String)rxQ.first + "" +
                    (String)ryQ.first + "" +
                    (String)rzQ.first + "" +
                    (String)lxQ.first + "" +
                    (String)lyQ.first + "" +
                    (String)lzQ.first;

            // Packs (axis string, time string), the sum of the nine axes' second values, and count
            // (not the batch size).
            Fingerprint result = new Fingerprint(new Pair<>(fp, (String)timeQ.first),
                    (long)avxQ.second + (long)avyQ.second + (long)avzQ.second + (long)rxQ.second +
                            (long)ryQ.second + (long)rzQ.second + (long)lxQ.second + (long)lyQ.second + (long)lzQ.second,
                    (long)count);

            long elapsed = SystemClock.uptimeMillis() - start;
            Logger.CYFd(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + count + "" + batch.size());
            Logger.CYFd(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + elapsed + CYFWebViewInitProvider.a(""));

            return result;
        } catch (Exception e) {
            Logger.CYFe(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        } finally {
            // Clearing in finally lets later calls build again even after an exception.
            this.running.set(false);
        }

        // never true: seed starts at 0x1920
        if ((seed ^ 0x1920) != 0) {
            while (true) {
                int current = seed;
                if (current + 117 != 88) {
                    continue;
                }
                seed = (current >> 19) * 71 >> 126;
            }
        }
        return EMPTY_RESULT;
    }

    /**
     * Does nothing while a previous task is still pending; a finished or cancelled task is
     * replaced.
     */
    public final void scheduleTask() {
        try {
            if (this.task != null && !this.task.isCancelled() && !this.task.isDone()) {
                return;
            }
            this.task = this.executor.submit(new ProcessWaiter(this, 1));
        } catch (Exception e) {
            Logger.CYFc(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
        }
    }

    /**
     * Appends index and delta for each gap, then removes the final character; an empty set yields
     * an empty string.
     */
    public final String serializeGaps() {
        try {
            StringBuilder sb = new StringBuilder();

            for (Pair<Integer, Long> gap : this.gaps) {
                sb.append(gap.first).append("").append(gap.second).append("");
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        } catch (Exception e) {
            Logger.CYFc(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
            return "";
        }
    }

    public final Fingerprint getResult() {
        // Gaps are cleared first, so afterwards they hold only entries added by builds that run
        // from here on.
        this.gaps.clear();
        Fingerprint fingerprint = null;

        try {
            if (this.task != null) {
                try {
                    // Blocks until the submitted task finishes.
                    fingerprint = (Fingerprint)this.task.get();
                } catch (InterruptedException | ExecutionException e) {
                    Logger.CYFe(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.getMessage());
                }
            }

            if (fingerprint == null) {
                // Builds inline when the task gave nothing; a null here means another build is
                // running, so the task is waited on once more.
                fingerprint = this.buildFingerprint();
                if (fingerprint == null && this.task != null) {
                    try {
                        fingerprint = (Fingerprint)this.task.get();
                    } catch (InterruptedException | ExecutionException e) {
                        Logger.CYFe(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Logger.CYFc(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        }

        // The caller never receives null.
        if (fingerprint == null) {
            Logger.CYFe(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
            fingerprint = EMPTY_RESULT;
        }

        return fingerprint;
    }

    /**
     * Restarts the delta baseline, empties the buffer, interrupts any unfinished task and drops
     * it; warned and observing are left as they are.
     */
    public final void reset() {
        this.lastTime = SystemClock.uptimeMillis();
        this.samples.clear();

        if (this.task != null) {
            if (!this.task.isCancelled()) {
                boolean done = this.task.isDone();
                // never true: seed starts at 0x1920
                if ((seed ^ 0x1920) != 0) {
                    while (true) {
                        int current = seed;
                        int shifted = current + 39;
                        if (shifted != 41) {
                            if (shifted != 90) {
                                if (shifted != 240) {
                                    continue;
                                }
                                while (true) {
                                    seed = seed >> 68 ^ 0xa25;
                                }
                            }
                            seed = (current + current) % 9 ^ 0x1531;
                        }
                        while (true) {
                            seed = seed * 89 % 71 % 49;
                        }
                    }
                }
                if (!done) {
                    this.task.cancel(true);
                }
            }

            this.task = null;
        }

        this.gaps.clear();
    }

    /**
     * Refuses when the buffer is full or a build is running; if source.start() fails, nothing is
     * registered.
     */
    public final void startObserving() {
        AdRenderParams source = this.source;
        if (this.samples.size() >= 128 || this.running.get()) {
            return;
        }

        try {
            if (!source.start()) {
                Logger.CYFc(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
                return;
            }
            this.observing = true;
            source.addObserver(this);
        } catch (Exception e) {
            Logger.CYFc(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        }
    }

    /**
     * The 128 check runs before the append, so a sample arriving once the buffer is full is
     * dropped and collection stops instead.
     */
    @Override
    public final void update(Observable observable, Object object) {
        if (object == null) {
            return;
        }

        try {
            if (this.samples.size() >= 128) {
                e_2.a.G();
                AdRenderParams source = this.source;
                try {
                    source.stop();
                } catch (Exception e) {
                    Logger.CYFe(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
                }
                source.deleteObservers();
                this.scheduleTask();
                return;
            }

            if (this.samples.size() >= 16 && !this.warned) {
                this.warned = true;
                this.listener.y();
            }

            // A non-SensorSample object throws here; the error is logged and the sample skipped.
            SensorSample sample = (SensorSample)object;
            synchronized (this.samples) {
                this.samples.add(sample);
            }
        } catch (Exception e) {
            Logger.CYFe(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), e);
            ErrorReporter.report(e);
        }
    }
}
