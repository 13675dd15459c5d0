package app.text;

public final class TextJoiner {
    private TextJoiner() {
    }

    public static String join(String separator, Iterable<? extends CharSequence> parts) {
        return String.join(separator, parts);
    }
}
