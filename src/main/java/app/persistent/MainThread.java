package app.persistent;

public abstract class MainThread {
    /**
     * Read once when the class initializes and never refreshed.
     */
    public static final long mainThreadId = getThreadId();

    // Falls back to -1 when the main looper cannot be reached.
    private static long getThreadId() {
        long id;

        try {
            id = android.os.Looper.getMainLooper().getThread().getId();
        } catch (Exception e) {
            id = -1;
        }

        return id;
    }
}
