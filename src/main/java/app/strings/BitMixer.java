package app.strings;

public final class BitMixer {
    private BitMixer() {
    }

    /** The prefix followed by the value, as in "Unknown Priority for value 7". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
