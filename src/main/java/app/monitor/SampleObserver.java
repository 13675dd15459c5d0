package app.monitor;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import logging.Logger2;
import tasks.ProcessWaiter;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Collects raw events into the tracker, keeping at most nine in a row with the same code,
 * and starts processing once fifty events are collected.
 */

public final class SampleObserver implements Observer {

    public static int seed = 5580;

    public long lastTimestamp;
    public int lastCode;

    public static String logMessage = CYFWebViewInitProvider.a("");

    public static String logTag = CYFWebViewInitProvider.a("");
    public final TypingTracker owner;

    public SampleObserver(TypingTracker txc) {
        this.owner = txc;

        // Initialize to -1 (invalid code) to ensure first event always sets eventCount to 0
        // never true: seed starts at 0x15cc
        if ((seed ^ 0x15cc) != 0) {
            int current;
            do {
                current = seed;
            } while (current + 13 != 56);

            while(true) {
                seed = ((seed ^ 0x571) + current + current);
            }
        }
        this.lastCode = -1;
    }

    @Override
    public final void update(Observable observable, Object object) {

        TypingTracker tracker = this.owner;

        try {
            // Increment global event counter
            tracker.elapsedTime += 1L;

            if (object != null && tracker.events.size() < 50 && (!tracker.computing.get()) && object instanceof RawEvent) {
                // Unpack the event parameters
                RawEvent srcEvent = (RawEvent) object;

                long seq = srcEvent.timestamp;
                // Compute delta time from previous event
                long deltaTs = seq - this.lastTimestamp;
                int eventKey = srcEvent.code;
                int eventCnt = srcEvent.count;
                String eventType = srcEvent.type;
                String eventAux = srcEvent.aux;
                // Create a new event with the computed delta timestamp
                RawEvent normalized = new RawEvent(
                        eventKey,
                        eventType,
                        eventCnt,
                        eventAux,
                        deltaTs
                );
                int lastEventKey = this.lastCode;
                // Track repeated codes
                if (lastEventKey != eventKey) {
                    // Reset repeat counter when code changes
                    tracker.eventCount = 0;
                    this.lastCode = eventKey;
                }
                int repeatCnt = tracker.eventCount;
                // Cap the number of consecutive events with the same code
                if (repeatCnt < 9) {
                    tracker.eventCount = repeatCnt + 1;
                    RawEvent filtered = normalized;
                    tracker.events.add(filtered);
                }
                // Store this raw event's timestamp for next delta computation
                this.lastTimestamp = seq;
                // Trigger pending task once the threshold is reached
                if (tracker.events.size() >= 50) {
                    try {
                        // Skip submission if worker is already running
                        Future runningJob = tracker.pendingTask;
                        if (runningJob == null || runningJob.isCancelled() || tracker.pendingTask.isDone()) {
                            // Single-thread executor for async processing
                            ExecutorService ex = Executors.newFixedThreadPool(1);
                            tracker.pendingTask = ex.submit(new ProcessWaiter(tracker, 2));
                            ex.shutdown();
                        }
                    } catch (Exception ignored) {
                    }
                }

            }

        } catch (Exception e) {
            Logger2.error(logTag, logMessage, e);
            ExceptionLogger.logException(e);

        }
    }
}
