/*
 * Static helper that keeps the application reference and the connectivity callback, and reports
 * whether the active network can be used. unregisterCallback detaches the callback from the
 * ConnectivityManager and always clears the field. isNetworkAvailable leans toward true: it
 * returns false only when a ConnectivityManager is found and there is no active network, no
 * capabilities, or no Wi-Fi, cellular, Ethernet or VPN transport. Nothing happens until app (and,
 * for unregistering, callback) has been assigned.
 */
package app.monitor;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import common.Logger;
import compat.PermissionChecker;

/**
 * Holds the network callback state and tells whether a usable network is active.
 */

public abstract class NetworkStatus {

    /**
     * Does nothing unless both app and callback are set; because the field is cleared in finally
     * even when unregistering throws, a second call is a no-op.
     */
    public static void unregisterCallback() {
        if (app != null && callback != null) {
            try {
                final ConnectivityManager manager =
                        (ConnectivityManager)app.getSystemService(CYFWebViewInitProvider.a(""));

                if (manager != null) {
                    manager.unregisterNetworkCallback(callback);
                }

            } catch (Exception e) {
                // Unregistering failures are logged with the exception message and swallowed.
                Logger.CYFc(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a("") + e.getMessage());
            } finally {
                // Always clear the callback reference
                callback = null;
            }
        }
    }

    public static LinkProperties linkProperties;
    public static Application app;
    /**
     * Bound to the main looper and created when the class is first loaded.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ConnectivityCallback callback;
    public static final CallbackHolder tracker = new CallbackHolder(0);

    /**
     * Yields true when app or the manager is missing, the permission is denied, or an exception
     * occurs.
     */
    public static boolean isNetworkAvailable() {

        try {
            if (app != null) {
                // Without the permission the network is assumed to be available
                if (PermissionChecker.checkSelfPermission(app, CYFWebViewInitProvider.a("")) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission the capabilities cannot be read, so the answer falls
                    // back to true.
                    return true;
                }

                final ConnectivityManager connectivityManager =
                        (ConnectivityManager) app.getSystemService(CYFWebViewInitProvider.a(""));

                if (connectivityManager != null) {

                    final Network activeNetwork = connectivityManager.getActiveNetwork();

                    if (activeNetwork != null) {
                        final NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);

                        if (caps != null) {
                            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                                return true;
                            }
                            // VPNs
                            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                                // A VPN-only network also counts; any other transport falls
                                // through to false.
                                return true;
                            }
                        }
                    }
                    // Reached when there is no active network, no capabilities, or no listed
                    // transport.
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.CYFc(CYFWebViewInitProvider.a(""), com.google.android.gms.internal.ads.d_2.g(e, "", new StringBuilder()));
            // Exceptions are logged and treated as an available network.
            return true;
        }

        return true;
    }
}
