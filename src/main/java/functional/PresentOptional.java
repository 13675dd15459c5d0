/*
 * Optional that holds a value, so isPresent is always true.
 */
package functional;

public final class PresentOptional<T> extends OptionalBase<T> {
    public final T reference;

    public PresentOptional(T reference) {
        this.reference = reference;
    }

    @Override
    public final T get() {
        return this.reference;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof PresentOptional)) {
            return false;
        }
        PresentOptional presentOptional = (PresentOptional) object;
        // Compares the held references with equals. Both this method and hashCode call methods on
        // the reference, so it must be non-null.
        return this.reference.equals(presentOptional.reference);
    }

    @Override
    public final int hashCode() {
        return this.reference.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return "Optional.of(" + this.reference + ")";
    }
}
