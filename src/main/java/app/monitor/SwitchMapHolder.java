/*
 * Maps each ReportChannel ordinal to a switch index: 1 for DEVICE_INFO and 2 for ANDROID_ID. Any
 * other channel stays 0.
 */
package app.monitor;

public abstract class SwitchMapHolder {
    public static final int[] TYPE_MAP_INT_TO_IDX = new int[ReportChannel.values().length];

    static {
        try {
            TYPE_MAP_INT_TO_IDX[ReportChannel.DEVICE_INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            TYPE_MAP_INT_TO_IDX[ReportChannel.ANDROID_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
