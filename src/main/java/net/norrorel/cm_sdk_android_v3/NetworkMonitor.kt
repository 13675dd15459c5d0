package net.norrorel.cm_sdk_android_v3

import android.content.Context
import android.net.ConnectivityManager
import consent.internal.NetworkCallbackHandler

/** Hears when the network comes and goes, for the consent layer to load again once it is back. */
fun interface NetworkMonitorDelegate {
    fun networkStatusDidChange(isAvailable: Boolean)
}

/** Watches the default network and tells its delegate of each change while started. */
class NetworkMonitor(context: Context) {
    var delegate: NetworkMonitorDelegate? = null

    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    private var callback: NetworkCallbackHandler? = null

    fun start() {
        if (callback == null) {
            callback = NetworkCallbackHandler(this).also { connectivity?.registerDefaultNetworkCallback(it) }
        }
    }

    fun stop() {
        callback?.let { connectivity?.unregisterNetworkCallback(it) }
        callback = null
    }
}
