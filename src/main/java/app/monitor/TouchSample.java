package app.monitor;

/** One touch as the collector keeps it: its code, the time since the previous event and the pointer's data. */
public final class TouchSample {
    public final int eventCode;
    public final long time;
    public final int pointerCount;
    public final float y;
    public final float x;
    public final int toolType;
    public final int deviceId;
    public final int source;
    public final float size;

    public TouchSample(int eventCode, long time, int pointerCount, float y, float x, int toolType, int deviceId, int source, float size) {
        this.eventCode = eventCode;
        this.time = time;
        this.pointerCount = pointerCount;
        this.y = y;
        this.x = x;
        this.toolType = toolType;
        this.deviceId = deviceId;
        this.source = source;
        this.size = size;
    }
}
