package runtime;

import R.ValueProvider;

import kotlin.jvm.functions.Function0;

/** Gives the trace of a failed step on demand, for the error report. */
public final class TraceSupplier implements Function0<Object> {
    public final StepTrace trace;
    public final GroupWriter writer;
    public final ValueProvider valueProvider;
    public final int kind;

    public TraceSupplier(StepTrace trace, GroupWriter writer, ValueProvider valueProvider, int kind) {
        this.trace = trace;
        this.writer = writer;
        this.valueProvider = valueProvider;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return trace;
    }
}
