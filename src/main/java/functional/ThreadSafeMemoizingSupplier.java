/*
 * Memoizing supplier that calls its delegate until one call succeeds. It then swaps the delegate
 * for the shared UNSET marker, so later calls return the cached value without locking.
 */
package functional;

import suppliers.SentinelSupplier;

public final class ThreadSafeMemoizingSupplier<T> implements Supplier<T> {
    // delegate is replaced by this marker once the value has been computed
    public static final SentinelSupplier UNSET = new SentinelSupplier(1);
    public volatile Supplier<T> delegate;
    public T value;

    @Override
    public final T get() {
        Supplier<T> delegate = this.delegate;
        Supplier<T> supplier = (Supplier<T>) UNSET;
        // Reading the volatile delegate first gives a lock-free fast path. value is written before
        // delegate is replaced, so a thread that sees UNSET also sees value. If the delegate
        // throws, it is kept and a later call retries.
        if (delegate != supplier) {
            synchronized (this) {
                if (this.delegate != supplier) {
                    T t = this.delegate.get();
                    this.value = t;
                    this.delegate = supplier;
                    return t;
                }
            }
        }
        return this.value;
    }

    public final String toString() {
        Object obj = this.delegate;
        StringBuilder sb = new StringBuilder();
        sb.append("Suppliers.memoize(");
        // Before the first successful call, toString shows the delegate; afterwards it shows the
        // cached result.
        if (obj == UNSET) {
            obj = "<supplier that returned " + this.value + ">";
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
