package suppliers;

import functional.Supplier;

/** Marks a supplier whose value has been computed; it is never asked for a value itself. */
public final class SentinelSupplier implements Supplier<Object> {
    public final int kind;

    public SentinelSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        throw new IllegalStateException();
    }
}
