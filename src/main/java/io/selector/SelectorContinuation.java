/*
 * A resumable frame that keeps the result, selector, selection entry and label for
 * SelectorLoop.selectLoop across suspensions. On resume it stores the result, sets the label's
 * sign bit, and re-enters selectLoop with itself as the frame.
 */
package io.selector;

import continuations.ResumableFrame;

import java.io.IOException;
import java.nio.channels.Selector;

public final class SelectorContinuation extends ResumableFrame {
    public Object result;
    public Selector selector;
    public SelectionEntry entry;
    public int label;
    public final SelectorLoop outer;

    public SelectorContinuation(SelectorLoop outer, ResumableFrame continuation) {
        super(continuation);
        this.outer = outer;
    }

    public Object invokeSuspend(Object result) throws IOException {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return SelectorLoop.selectLoop(this.outer, null, null, this);
    }
}
