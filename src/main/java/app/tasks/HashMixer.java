package app.tasks;

/** Steps of a field-by-field hash: add the field's hash to the running result, then multiply. */
public final class HashMixer {
    private HashMixer() {
    }

    public static int mixInt(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }

    public static int mixBoolean(int result, int multiplier, boolean value) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }
}
