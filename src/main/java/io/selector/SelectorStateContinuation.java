/*
 * A resumable frame that holds the selector, result and label across suspensions of the outer
 * loop's closeSelector. Resuming records the result, sets the label's sign bit, and calls
 * closeSelector again with this frame.
 */
package io.selector;

import continuations.ResumableFrame;

import java.io.IOException;
import java.nio.channels.Selector;

public final class SelectorStateContinuation extends ResumableFrame {
    public Selector selector;
    public Object result;
    public int label;
    public final SelectorLoop outer;

    public SelectorStateContinuation(SelectorLoop outer, ResumableFrame continuation) {
        super(continuation);
        this.outer = outer;
    }

    public Object invokeSuspend(Object result) throws IOException {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.outer.closeSelector(null, this);
    }
}
