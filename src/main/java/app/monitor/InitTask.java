/*
 * Runs one of two setup jobs on a DeviceInfoCollector2, chosen by mode. Mode 0 gathers telephony
 * and then network info, raising each ready flag only after its step completes. Any other mode
 * fetches the default WebView user agent, falling back to a fixed string on failure, and then
 * gathers telephony info with true.
 */
package app.monitor;

import android.webkit.WebSettings;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

public final class InitTask implements Runnable {
    public final int mode;
    public final DeviceInfoCollector2 target;

    public InitTask(DeviceInfoCollector2 infoCollector, int type) {
        this.mode = type;
        this.target = infoCollector;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                target.collectTelephonyInfo(false);
                target.deviceInfoReady = true;
                target.collectNetworkInfo();
                target.networkInfoReady = true;
                break;
            default:
                try {
                    target.userAgent = WebSettings.getDefaultUserAgent(target.appContext);
                } catch (Exception ex) {
                    target.userAgent = CYFWebViewInitProvider.a("");
                }
                target.collectTelephonyInfo(true);
                break;
        }
    }
}
