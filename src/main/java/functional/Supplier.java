/*
 * Produces a value on each call to get, taking no arguments.
 */
package functional;

public interface Supplier<T> {
    T get();
}
