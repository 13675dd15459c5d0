/*
 * Forwards ConnectivityManager network callbacks to the monitor's delegate, passing true when a
 * network becomes available and false when one is lost. Nothing happens while the delegate is
 * null.
 */
package consent.internal

import android.net.ConnectivityManager
import android.net.Network
import net.norrorel.cm_sdk_android_v3.NetworkMonitor

class NetworkCallbackHandler(
    val monitor: NetworkMonitor
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        monitor.delegate?.networkStatusDidChange(true)
    }

    override fun onLost(network: Network) {
        monitor.delegate?.networkStatusDidChange(false)

    }
}
