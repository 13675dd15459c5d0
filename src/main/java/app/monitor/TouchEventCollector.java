/*
 * Observer that samples touch data from TouchEventData notifications into a bounded list and turns
 * it into a text payload plus a numeric sum. update records up to 50 samples for category 1, one
 * per pointer, and up to 50 for other categories. Each sample is stamped with the gap since the
 * last recorded event. Once both quotas are full, it submits a ProcessWaiter on a one-thread
 * executor and keeps its Future. fetchSummary returns that future's result or builds the summary
 * itself, and the running flag stops update from adding samples while buildSummary iterates the
 * list.
 */
package app.monitor;

import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger2;
import tasks.ProcessWaiter;

public final class TouchEventCollector implements Observer {
    public static int guardState = 3877;
    public static final Locale LOCALE = Locale.US;
    /**
     * The US locale keeps the decimal separator and grouping the same whatever the device's
     * locale.
     */
    public final DecimalFormat decimalFormat;
    /**
     * Event time of the last recorded sample. It is zero until the first one, so the first gap
     * equals that event's absolute time.
     */
    public long lastEventTime = 0L;
    /**
     * Counts every call that passes the first filter in update, including events later dropped by
     * the quotas.
     */
    public long eventCount = 0L;
    public final ArrayList<TouchSample> events = new ArrayList<>();
    public int touchCount;
    public int moveCount;
    /**
     * Set while buildSummary runs; it also makes update ignore new events during that time.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Result of the background summary job; it is replaced only once that job is done or
     * cancelled.
     */
    public Future pendingResult;

    public TouchEventCollector() {
        this.decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LOCALE);
        this.decimalFormat.applyPattern("");
    }

    /**
     * Returns ("", 0) when there are no samples, and null when another build already holds
     * running, so callers must treat null as busy. Otherwise each sample is appended as one field
     * sequence, and its code, gap, x and y are added to the sum.
     */
    public Pair<String, Long> buildSummary() {
        if (events.isEmpty()) {
            return new Pair<>("", 0L);
        }
        // compareAndSet lets only one thread build at a time; the finally block resets the flag on
        // every exit.
        if (!running.compareAndSet(false, true)) {
            return null;
        }
        try {
            StringBuilder payload = new StringBuilder();
            long yieldTotal = 0L;
            long started = SystemClock.uptimeMillis();
            for (TouchSample sample : events) {
                StringBuilder sb = new StringBuilder();
                sb.append(sample.eventCode)
                        .append("")
                        .append(sample.time)
                        .append("")
                        .append(decimalFormat.format(sample.x))
                        .append("")
                        .append(decimalFormat.format(sample.y))
                        .append("")
                        .append(sample.pointerCount)
                        .append(CYFWebViewInitProvider.a(""))
                        .append(sample.toolType)
                        .append(CYFWebViewInitProvider.a(""))
                        .append(sample.deviceId)
                        .append("")
                        .append(sample.source)
                        .append("")
                        .append(sample.size)
                        .append("");
                payload.append(sb);
                // x and y add to the sum only when their formatted text parses as a whole number.
                // For example, code 2, gap 15, x "120" and y "300" add 437, while a formatted
                // value that fails to parse adds 0.
                long xValue = 0L;
                try {
                    xValue = Long.parseLong(decimalFormat.format(sample.x));
                } catch (NumberFormatException ignored) {
                }
                long yValue = 0L;
                try {
                    yValue = Long.parseLong(decimalFormat.format(sample.y));
                } catch (NumberFormatException ignored) {
                }
                yieldTotal += sample.eventCode + sample.time + xValue + yValue;
            }
            long elapsed = SystemClock.uptimeMillis() - started;
            Logger2.d(CYFWebViewInitProvider.a(""),
                    CYFWebViewInitProvider.a("") + events.size() + CYFWebViewInitProvider.a("") + touchCount + CYFWebViewInitProvider.a("") + moveCount + "");
            Logger2.d(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + elapsed + CYFWebViewInitProvider.a(""));
            return new Pair<>(payload.toString(), yieldTotal);
        } catch (Exception ex) {
            Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), ex);
            ExceptionLogger.logException(ex);
            running.set(false);
            // guardState only changes inside this block, so it is never entered
            if (guardState <= 3876) {
                while (true) {
                    int state = guardState;
                    int shifted = state + 65;
                    int next;
                    if (shifted != 30) {
                        if (shifted == 106) {
                            while (true) {
                                guardState = guardState % 124 % 74 * 77;
                            }
                        }
                        if (shifted != 238) {
                            continue;
                        }
                        next = (state + state) * 107;
                    } else {
                        next = state ^ 0xc3e;
                    }
                    guardState = next;
                }
            }
            return new Pair<>("", 0L);
        } finally {
            running.set(false);
        }
    }

    /**
     * Holding the monitor serialises callers, and each may block on get() until the background job
     * finishes. A pending result is preferred. If there is none or it failed, a direct build is
     * tried, and if that reports busy the future is waited on again. The result can still be null.
     */
    public Pair<String, Long> fetchSummary() {
        Pair<String, Long> result = null;
        synchronized (this) {
            if (pendingResult != null) {
                try {
                    result = (Pair<String, Long>) pendingResult.get();
                } catch (InterruptedException ex) {
                    Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + ex.getMessage());
                    result = null;
                } catch (ExecutionException ex) {
                    Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + ex.getMessage());
                    result = null;
                }
            }
            if (result == null) {
                result = buildSummary();
                if (result == null && pendingResult != null) {
                    try {
                        result = (Pair<String, Long>) pendingResult.get();
                    } catch (InterruptedException ex) {
                        Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + ex.getMessage());
                    } catch (ExecutionException ex) {
                        Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + ex.getMessage());
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void update(Observable source, Object arg) {
        try {
            // A null or wrong-typed argument, or a build in progress, drops the event without
            // counting it and leaves lastEventTime unchanged.
            if (arg == null || running.get() || !(arg instanceof TouchEventData)) {
                return;
            }
            ++eventCount;
            TouchEventData data = (TouchEventData) arg;
            int action = data.category;
            MotionEvent event = data.motionEvent;
            int count = event.getPointerCount();
            // Each category keeps at most 50 samples
            if (action != 1 || touchCount >= 50) {
                if (action == 1) {
                    return;
                }
                if (moveCount >= 50) {
                    return;
                }
            }
            if (action == 1 && touchCount < 50) {
                // A multi-pointer touch adds one sample per pointer until the quota is reached.
                // For example, three pointers at touchCount 48 add two samples and the third is
                // dropped.
                for (int i = 0; i < count; ++i) {
                    if (touchCount < 50) {
                        events.add(new TouchSample(
                                data.eventCode,
                                event.getEventTime() - lastEventTime,
                                count,
                                event.getY(i),
                                event.getX(i),
                                event.getToolType(i),
                                event.getDeviceId(),
                                event.getSource(),
                                event.getSize()));
                        ++touchCount;
                    }
                }
            }
            // Other categories record one sample, using the primary pointer's coordinates and the
            // action pointer's tool type.
            if (action != 1) {
                events.add(new TouchSample(
                        data.eventCode,
                        event.getEventTime() - lastEventTime,
                        count,
                        event.getY(),
                        event.getX(),
                        event.getToolType(event.getActionIndex()),
                        event.getDeviceId(),
                        event.getSource(),
                        event.getSize()));
                ++moveCount;
            }
            if (touchCount >= 50 && moveCount >= 50) {
                try {
                    // With both quotas full every further event is dropped, so one job is started
                    // here. A new one starts only after the last is done or cancelled.
                    if (pendingResult == null || pendingResult.isCancelled() || pendingResult.isDone()) {
                        ExecutorService executor = Executors.newFixedThreadPool(1);
                        pendingResult = executor.submit(new ProcessWaiter(this, 4));
                        // shutdown lets the single thread end after this task instead of
                        // lingering.
                        executor.shutdown();
                    }
                } catch (Exception ex) {
                    ExceptionLogger.logException(ex);
                }
            }
            // Reached only for recorded events, so gaps are measured between recorded samples. For
            // example, samples at 1000 and 1040 give a gap of 40.
            lastEventTime = event.getEventTime();
        } catch (Exception ex) {
            Logger2.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), ex);
            ExceptionLogger.logException(ex);
        }
    }
}
