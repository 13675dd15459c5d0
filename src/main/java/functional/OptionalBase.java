/*
 * Base for optional values: get returns the held value, and isPresent says whether one exists.
 */
package functional;

import java.io.Serializable;

public abstract class OptionalBase<T> implements Serializable {
    public abstract T get();

    public abstract boolean isPresent();
}
