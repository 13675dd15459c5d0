package app.monitor;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import java.util.concurrent.ThreadFactory;

/**
 * Creates named daemon threads, which do not keep the process alive.
 */
public final class DaemonThreadFactory implements ThreadFactory {

    public static String threadName = CYFWebViewInitProvider.a("");

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread threadNew = new Thread(runnable, threadName);
        threadNew.setDaemon(true);
        return threadNew;
    }
}
