/*
 * Runs commands according to a mode. Modes 0 and 1 run the command synchronously on the calling
 * thread, and any other mode starts a new Thread for it.
 */
package app.measurement;

import java.util.concurrent.Executor;

public final class SwitchingExecutor implements Executor {
    public final int mode;

    public SwitchingExecutor(int mode) {
        this.mode = mode;
    }

    public final void execute(Runnable command) {
        switch (mode) {
            case 0 -> command.run();
            case 1 -> command.run();
            default -> new Thread(command).start();
        }
    }

    // SAME_THREAD instance (mode 0)
    public static final SwitchingExecutor SAME_THREAD = new SwitchingExecutor(0);
}
