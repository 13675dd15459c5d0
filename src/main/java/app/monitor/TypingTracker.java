/*
 * Records typing events from registered EditText fields and reduces them to a summary string and a
 * numeric total. registerField attaches a TextWatcherAdapter to each field, flagged as sensitive
 * for password-style input types, and one shared SampleObserver observes every adapter.
 * computeEventData reads the events list under the computing flag, and getEventData prefers the
 * pending task's result before computing inline. reset() stamps the observer's baseline, empties
 * events and cancels any unfinished task.
 */
package app.monitor;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;
import android.widget.EditText;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import logging.Logger2;
import flow.IntMixer;
import text.StringFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TypingTracker {
    public static int primaryState = 3046;
    public static int secondaryState = 9849;
    /**
     * Tag and messages are resolved once at class load and reused by getEventData and
     * registerField.
     */
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String trackMessage = CYFWebViewInitProvider.a("");
    public static String collectErrorMessage = CYFWebViewInitProvider.a("");
    public static String waitErrorMessage = CYFWebViewInitProvider.a("");
    public static String auxText = CYFWebViewInitProvider.a("");
    /**
     * Its result is cast to the same Pair shape that computeEventData returns.
     */
    public Future pendingTask;
    public int eventCount;
    public long elapsedTime;
    public final ArrayList events = new ArrayList<>();
    public final AtomicBoolean computing = new AtomicBoolean(false);
    /**
     * Keyed by EditText: registering a field twice replaces the stored watcher, while
     * addTextChangedListener keeps both attached.
     */
    public final HashMap watchers = new HashMap<>();
    public final Context context;
    /**
     * One instance shared by all watchers; reset() writes its lastTimestamp.
     */
    public final SampleObserver observer;

    public TypingTracker(Context context) {
        this.context = context;
        observer = new SampleObserver(this);
        // Must run after the observer exists, since reset() writes the observer's lastTimestamp.
        reset();
    }

    public final Pair computeEventData() {
        ArrayList events = this.events;
        int size = events.size();
        String summary = "";
        // With no events it returns ("", 0) without taking the computing flag.
        if (size == 0) {
            return new Pair<>("", 0L);
        }
        AtomicBoolean computing = this.computing;
        // A second concurrent caller gets null; getEventData then waits on the pending task.
        if (!computing.compareAndSet(false, true)) {
            return null;
        }
        long total = 0L;
        for (RawEvent event : (ArrayList<RawEvent>) events) {
            String label = event.aux;
            long elapsed = event.timestamp;
            String elapsedText = String.valueOf(Long.valueOf(elapsed));
            int keyCode = event.code;
            // Each entry joins label, timestamp, key code and type, and appends count only when it
            // is not -1.
            String entry = label + "" + elapsedText + "" + keyCode + "" + event.type;
            int scanCode = event.count;
            if (scanCode != -1) {
                entry = entry + "" + scanCode;
            }
            summary = StringFormatter.join(summary, StringFormatter.join(entry, ""));
            String labelText = event.aux;
            String defaultTag = ReportEncoder.logTag;
            long parsedLabel = 0L;
            // A non-numeric label adds 0; e.g. label "12", timestamp 340 and key code 29 add 381
            // to total, while label "a" with the same values adds 369.
            try {
                parsedLabel = Long.parseLong(labelText);
            } catch (NumberFormatException e) {}
            total += parsedLabel + elapsed + keyCode;
            SystemClock.uptimeMillis();
            int counter = FlowCounter.value;
            // State-driven branch; not taken while the static state keeps its initial value.
            if ((TypingTracker.primaryState ^ 0xbe6) != 0) {
                while (true) {
                    int state = TypingTracker.primaryState;
                    int probe = state + 65;
                    if (probe != 32) {
                        if (probe != 53) {
                            if (probe != 190) {
                                if (probe != 216) {
                                    continue;
                                }
                                while (true) {
                                    TypingTracker.primaryState = (TypingTracker.primaryState % 125 >> 101) * 27;
                                }
                            }
                            while (true) {
                                TypingTracker.primaryState = (TypingTracker.primaryState * 88 ^ 0x14e2) * 112;
                            }
                        }
                        TypingTracker.primaryState = state + state ^ 0x166c;
                        break;
                    }
                    while (true) {
                        TypingTracker.primaryState = IntMixer.mix(TypingTracker.primaryState, state, state, state);
                    }
                }
            }
        }
        // Releasing the flag lets the next caller or background task compute again.
        computing.set(false);
        return new Pair<>(summary, total);
    }

    /**
     * Waits for the pending task first, computes inline when that gives nothing, and if the inline
     * call returns null because a computation is running, waits on the task again; unlike the
     * motion collector there is no fallback, so null can be returned.
     */
    public final Pair getEventData() {
        String waitError = TypingTracker.waitErrorMessage;
        String tag = TypingTracker.logTag;
        Pair pair = null;
        try {
            Future task = this.pendingTask;
            if (task != null) {
                try {
                    // A cancelled task throws CancellationException, which the outer catch logs,
                    // leaving pair null.
                    pair = (Pair) task.get();
                } catch (InterruptedException e1) {
                    Logger2.error(tag, waitError + e1.getMessage());
                } catch (ExecutionException e1) {
                    Logger2.error(tag, waitError + e1.getMessage());
                }
            }
            if (pair == null) {
                pair = computeEventData();
                if (pair == null) {
                    Future retryTask = this.pendingTask;
                    if (retryTask != null) {
                        try {
                            pair = (Pair) retryTask.get();
                        } catch (InterruptedException e2) {
                            Logger2.error(tag, waitError + e2.getMessage());
                        } catch (ExecutionException e2) {
                            Logger2.error(tag, waitError + e2.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(tag, collectErrorMessage, e);
            ExceptionLogger.logException(e);
        }
        return pair;
    }

    public final void registerField(EditText text) {
        Logger2.d(logTag, trackMessage + text.getId());
        int id = text.getId();
        String defaultTag = ReportEncoder.logTag;
        int idHash = ReportEncoder.charSum(String.valueOf(id));
        // The key for the watcher comes from the field itself, and idHash from the character sum
        // of its id's decimal text.
        String description = ReportEncoder.getFieldKey(text);
        // Each test masks the input type with class and variation bits; e.g. 0x81 gives 0x81 &
        // 0x81 = 129, so the watcher gets true, while plain text 0x1 fails all four tests and gets
        // false.
        int passwordBits = text.getInputType() & 0x81;
        Context context = this.context;
        TextWatcherAdapter watcher;
        // Password-style input types are flagged as sensitive.
        if (passwordBits != 129 && (text.getInputType() & 0x12) != 18 && (text.getInputType() & 0x91) != 145
                && (text.getInputType() & 0xe1) != 225) {
            watcher = new TextWatcherAdapter(context, idHash, description, false);
        } else {
            watcher = new TextWatcherAdapter(context, idHash, description, true);
            // State-driven branch; not taken while the static state keeps its initial value.
            if (TypingTracker.secondaryState <= 9848) {
                int state;
                while (true) {
                    state = TypingTracker.secondaryState;
                    int probe = state + 39;
                    int next;
                    if (probe != 36) {
                        if (probe == 148) {
                            break;
                        }
                        if (probe != 203) {
                            continue;
                        }
                        next = state + state ^ 0xe35;
                    } else {
                        next = state + state + state >> 45;
                    }
                    TypingTracker.secondaryState = next;
                    break;
                }
                while (true) {
                    TypingTracker.secondaryState = TypingTracker.secondaryState * 73 + state ^ 0x633;
                }
            }
        }
        text.addTextChangedListener(watcher);
        // The shared observer is attached to every watcher, so events from all fields reach one
        // place.
        watcher.addObserver(this.observer);
        watchers.put(text, watcher);
    }

    public final void reset() {
        SampleObserver observer = this.observer;
        // Stamps the current uptime on the shared observer each time tracking restarts; registered
        // watchers stay attached.
        observer.lastTimestamp = SystemClock.uptimeMillis();
        eventCount = 0;
        elapsedTime = 0L;
        events.clear();
        Future task = this.pendingTask;
        if (task != null) {
            if (!task.isCancelled()) {
                boolean done = this.pendingTask.isDone();
                // State-driven branch; not taken while the static state keeps its initial value.
                if ((TypingTracker.secondaryState ^ 0x2679) != 0) {
                    if (TypingTracker.primaryState <= 3045) {
                        int state;
                        do {
                            state = TypingTracker.primaryState;
                        } while (state + 52 != 20);
                        TypingTracker.primaryState = state % 21 * 3294;
                    }
                    while (true) {
                        int current = TypingTracker.secondaryState;
                        int probe = current + 39;
                        if (probe != 43) {
                            if (probe != 164) {
                                if (probe != 318) {
                                    continue;
                                }
                                TypingTracker.secondaryState = ((TypingTracker.secondaryState ^ 0x1164) >> 104) + current;
                            }
                            while (true) {
                                TypingTracker.secondaryState = (TypingTracker.secondaryState >> 71) * 16;
                                if ((TypingTracker.primaryState ^ 0xbe6) != 0) {
                                    int state;
                                    do {
                                        state = TypingTracker.primaryState;
                                    } while (state + 104 != 38);
                                    TypingTracker.primaryState = state + state + state;
                                }
                                TypingTracker.secondaryState = ((TypingTracker.secondaryState ^ 0x1164) >> 104) + current;
                            }
                        }
                        TypingTracker.secondaryState = current + current ^ 0x5df;
                        if ((TypingTracker.primaryState ^ 0xbe6) != 0) {
                            int state;
                            do {
                                state = TypingTracker.primaryState;
                            } while (state + 52 != 20);
                            TypingTracker.primaryState = state % 21 * 3294;
                        }
                    }
                }
                // Cancels with interruption only when the task has not finished.
                if (!done) {
                    this.pendingTask.cancel(true);
                }
            }
            // Dropped even when already done, so after a reset getEventData computes inline
            // instead of returning the old result.
            this.pendingTask = null;
        }
    }
}
