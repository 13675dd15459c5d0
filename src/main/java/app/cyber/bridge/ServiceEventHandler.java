package app.cyber.bridge;

import app.monitor.AdState;
import app.monitor.ReportChannel;

import com.lormeto.cyfsecurity.CYFWebViewService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the reporter's results to the service on the main thread: the device-info reply fills the
 * service's extras, the Android-id reply its session, and a failed channel its problem broadcast.
 * The service stops once both channels are done.
 */
public final class ServiceEventHandler {
    public final CYFWebViewService service;

    public ServiceEventHandler(CYFWebViewService service) {
        this.service = service;
    }

    public void onResult(AdState state, ReportChannel channel, JSONObject reply) {
        if (channel == ReportChannel.DEVICE_INFO) {
            if (state == AdState.SUCCESS) {
                JSONArray values = reply.optJSONArray("values");
                if (values != null) {
                    String[] array = new String[values.length()];
                    for (int i = 0; i < array.length; i++) {
                        array[i] = values.optString(i);
                    }
                    service.extraArray = array;
                }
                service.extraInteger = reply.optInt("code");
                service.enabledFlag = reply.optBoolean("enabled", true);
                service.broadcastEnabled = true;
                CYFWebViewService.broadcastExtras(service);
            } else {
                CYFWebViewService.dispatchEvent(service, ReportChannel.MODE_CREDENTIAL_PROBLEM);
            }
            service.primaryDoneFlag.set(true);
        } else {
            if (state == AdState.SUCCESS) {
                String sessionId = reply.optString("sessionId");
                service.sessionId = CYFWebViewService.isNonEmptyText(service, sessionId) ? sessionId : null;
                service.sessionBroadcastEnabled = true;
                CYFWebViewService.broadcastSessionState(service);
            } else {
                CYFWebViewService.dispatchEvent(service, ReportChannel.MODE_PAYLOAD_PROBLEM);
            }
            service.secondaryDoneFlag.set(true);
        }
        service.stopIfDone();
    }

    public void onError(Exception e) {
        service.sendActionBroadcast(CYFWebViewService.failureExtra);
        service.primaryDoneFlag.set(true);
        service.secondaryDoneFlag.set(true);
        service.stopIfDone();
    }
}
