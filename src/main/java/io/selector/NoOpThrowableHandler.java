/*
 * A Function1 that casts its argument to Throwable and returns Unit without using it. A
 * non-Throwable argument throws ClassCastException.
 */
package io.selector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpThrowableHandler implements Function1 {
    public static final NoOpThrowableHandler INSTANCE = new NoOpThrowableHandler();

    public final Object invoke(Object o) {
        Throwable cause = (Throwable) o;
        return Unit.INSTANCE;
    }
}
