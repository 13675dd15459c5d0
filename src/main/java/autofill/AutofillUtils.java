package autofill;

public final class AutofillUtils {
    private AutofillUtils() {
    }

    /** True when both are null or the first equals the second. */
    public static boolean areEqual(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }
}
