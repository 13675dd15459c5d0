/*
 * Hooks this tracker into AdController through a ControllerHolder and then hands sampleInterval to
 * the attached metrics service. attachService replaces any earlier holder on the controller; a
 * failure there is reported and does not stop the interval from reaching the service.
 */
package app.monitor;

import app.bridge.AdBridgeHandler;
import callbacks.ControllerHolder;
import com.moloco.sdk.acm.services.f_2;

/**
 * Singleton that registers a callback with the ad controller and passes
 * the sample interval to the attached metrics service.
 */
public final class MetricsTracker {

    public final Object lock = new Object();
    public f_2 metricsService;
    public AdBridgeHandler callback;
    public int sampleRate;
    public String sessionId = "";
    public float sampleInterval;

    public final void attachService(f_2 metricsService) {
        this.metricsService = metricsService;
        try {
            ControllerHolder callbackHolder =
                    new ControllerHolder(this, 6);

            AdController adController = AdController.INSTANCE;
            String session = sessionId;
            try {
                adController.controllerHolder = callbackHolder;
                int state = adController.state;
                // States 1 and 3 keep their current session; any other state takes sessionId and
                // gets schedule(1, 100L).
                if (state != 1 && state != 3) {
                    adController.sessionId = session;
                    adController.schedule(1, 100L);
                }
            } catch (Exception e) {
                ErrorReporter.logException(e);
            }

            f_2 service = this.metricsService;
            if (service != null) {
                service.t(sampleInterval);
            }
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    public static final MetricsTracker INSTANCE = new MetricsTracker();
}
