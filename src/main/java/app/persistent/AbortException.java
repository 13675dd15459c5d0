package app.persistent;

public abstract class AbortException extends java.util.concurrent.CancellationException {
    /**
     * 0 selects StackTraceHolder's shared trace in fillInStackTrace. Any other value selects the
     * one from errors.StackTraceSource.
     */
    public final int kind;

    public AbortException(String msg, int kind) {
        // Set before the super call, which already fills in the stack trace.
        this.kind = kind;
        super(msg);
    }

    // Uses a shared stack trace instead of capturing the current one.
    @Override
    public final Throwable fillInStackTrace() {
        switch (kind) {
            case 0: {
                setStackTrace(StackTraceHolder.trace);
                break;
            }

            default: {
                setStackTrace(errors.StackTraceSource.trace);
                break;
            }
        }

        return this;
    }
}
