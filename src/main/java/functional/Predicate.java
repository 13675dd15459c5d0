/*
 * Tests a single value and answers true or false.
 */
package functional;

public interface Predicate<T> {
    boolean apply(T object);
}
