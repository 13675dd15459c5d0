/*
 * A marker tagged by an int kind. Kind 1 prints as REMOVE_FROZEN, and every other kind uses the
 * default Object toString.
 */
package io.selector;

public final class RemovalMarker {
    public final int kind;

    public RemovalMarker(int kind) {
        this.kind = kind;
    }

    public String toString() {
        return switch (this.kind) {
            case 1 -> "REMOVE_FROZEN";
            default -> super.toString();
        };
    }
}
