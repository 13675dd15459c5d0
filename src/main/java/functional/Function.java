/*
 * Single-method interface that turns an F into a T; equals is redeclared here.
 */
package functional;

public interface Function<F, T> {
    T apply(F from);

    @Override
    boolean equals(Object obj);
}
