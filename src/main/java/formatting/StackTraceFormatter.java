package formatting;

import android.util.Log;

public final class StackTraceFormatter {
    private StackTraceFormatter() {
    }

    /** Appends the message and the throwable's stack trace to builder and gives back the whole text. */
    public static String format(Throwable e, String message, StringBuilder builder) {
        return builder.append(message).append('\n').append(Log.getStackTraceString(e)).toString();
    }

    /** Appends value and suffix to builder and gives back the whole text. */
    public static String buildWithSuffix(int value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }
}
