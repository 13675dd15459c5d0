/*
 * Supplier that calls its delegate once and returns that result on every later call, even when the
 * result is null.
 */
package functional;

import java.io.Serializable;

public final class MemoizingSupplier<T> implements Supplier<T>, Serializable {
    public final Supplier<T> delegate;
    public transient volatile boolean initialized;
    public transient T value;

    public MemoizingSupplier(Supplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T get() {
        // Double-checked locking: the volatile flag is set after value is written, so a thread
        // that reads it as true also sees value. If delegate.get() throws, the flag stays false
        // and the next call retries.
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    T t = this.delegate.get();
                    this.value = t;
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Suppliers.memoize(");
        // Shows the cached result once computed, and the delegate before that.
        sb.append(this.initialized ? "<supplier that returned " + this.value + ">" : this.delegate);
        sb.append(")");
        return sb.toString();
    }
}
