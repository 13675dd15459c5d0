package checks;

public final class Preconditions {
    private Preconditions() {
    }

    /** A position may be 0 to size inclusive; any other index throws. */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be between 0 and size (" + size + ")");
        }
        return index;
    }
}
