package app.monitor;

/** Control-flow counter read by the trackers' guards. */
public final class FlowCounter {
    public static int value;

    private FlowCounter() {
    }
}
