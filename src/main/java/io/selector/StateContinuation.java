/*
 * A resumable frame that keeps the entry, result and label for the outer loop's processEntry.
 * Resuming stores the result, sets the label's sign bit, and re-enters processEntry with itself.
 */
package io.selector;

import continuations.ResumableFrame;

public final class StateContinuation extends ResumableFrame {
    public Object result;
    public SelectionEntry entry;
    public int label;
    public final SelectorLoop outer;

    public StateContinuation(SelectorLoop outer, ResumableFrame continuation) {
        super(continuation);
        this.outer = outer;
    }

    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return this.outer.processEntry(null, this);
    }
}
