package flow;

public final class IntMixer {
    private IntMixer() {
    }

    /** Folds four ints into one, as a field-by-field hash does. */
    public static int mix(int a, int b, int c, int d) {
        return ((a * 31 + b) * 31 + c) * 31 + d;
    }
}
