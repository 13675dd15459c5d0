/*
 * An Executor that runs each command synchronously on the calling thread, with no queuing.
 */
package util.executor;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    public void execute(Runnable command) {
        command.run();
    }
}
