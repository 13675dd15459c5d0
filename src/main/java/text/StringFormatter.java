package text;

public final class StringFormatter {
    private StringFormatter() {
    }

    public static String join(String first, String second) {
        return first + second;
    }
}
