/*
 * Supplier that returns the same instance on every call. Two suppliers are equal when
 * AutofillUtils.areEqual accepts their instances. The hash comes from a one-element array, so a
 * null instance also hashes.
 */
package functional;

import autofill.AutofillUtils;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier<T> implements Supplier<T>, Serializable {
    public final T instance;

    public InstanceSupplier(T t) {
        this.instance = t;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof InstanceSupplier)) {
            return false;
        }
        return AutofillUtils.areEqual(this.instance, ((InstanceSupplier) obj).instance);
    }

    @Override
    public final T get() {
        return this.instance;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.instance});
    }

    public final String toString() {
        return "Suppliers.ofInstance(" + this.instance + ")";
    }
}
