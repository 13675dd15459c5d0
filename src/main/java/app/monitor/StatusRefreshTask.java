/*
 * A one-time task that sets a flag on a ServiceProbe from two command checks, queues probes for
 * the probe's three ports, and always shuts down the probe's executor when finished.
 */
package app.monitor;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public final class StatusRefreshTask implements Runnable {

    public static String tagPrimary = CYFWebViewInitProvider.a("");

    public static String tagSecondary = CYFWebViewInitProvider.a("");

    public final ServiceProbe owner;

    public StatusRefreshTask(ServiceProbe owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try{
            // The primary check runs only when the secondary check fails, and primaryFlag then
            // takes the primary result.
            if (ServiceProbe.runCommandCheck(owner, tagSecondary)) {
                owner.primaryFlag = true;
            } else {
                owner.primaryFlag = ServiceProbe.runCommandCheck(owner, tagPrimary);
            }

            owner.submitProbe(owner.portA);
            owner.submitProbe(owner.portB);
            owner.submitProbe(owner.portC);
        }catch(Exception e){
        } finally {
            // The shutdown runs even when a check or submitProbe throws, and those exceptions are
            // otherwise swallowed.
            ServiceProbe.shutdownExecutor(owner);
        }
    }
}
