package app.monitor;

/**
 * One typing or focus event: the field's code, the kind of change, how many characters it touched
 * (-1 for a focus change), the field's key, and its time (uptime, then the time since the previous event).
 */
public final class RawEvent {
    public final int code;
    public final String type;
    public final int count;
    public final String aux;
    public final long timestamp;

    public RawEvent(int code, String type, int count, String aux, long timestamp) {
        this.code = code;
        this.type = type;
        this.count = count;
        this.aux = aux;
        this.timestamp = timestamp;
    }
}
