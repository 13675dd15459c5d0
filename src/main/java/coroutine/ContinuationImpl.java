package coroutine;

import continuations.BaseContinuation;

public final class ContinuationImpl extends BaseContinuation {
    public Object resumeValue;
    public int label;
    public final SuspendTask body;

    public ContinuationImpl(SuspendTask thunk, BaseContinuation interceptor) {
        super(interceptor);
        this.body = thunk;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // set the high bit of the label before re-entering the body
        this.label |= Integer.MIN_VALUE;
        return this.body.execute(this);
    }
}
