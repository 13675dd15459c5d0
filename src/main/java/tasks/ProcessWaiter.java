package tasks;

import app.monitor.TouchEventCollector;
import app.monitor.TypingTracker;

import java.util.concurrent.Callable;

/** Builds a collector's summary off the thread that gathers its events; kind picks the collector. */
public final class ProcessWaiter implements Callable<Object> {
    public final Object owner;
    public final int kind;

    public ProcessWaiter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 2:
                return ((TypingTracker) owner).computeEventData();
            default:
                return ((TouchEventCollector) owner).buildSummary();
        }
    }
}
