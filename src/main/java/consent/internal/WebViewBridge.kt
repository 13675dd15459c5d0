/*
 * Receives postMessage calls from page JavaScript through the WebView's JavaScript interface and
 * logs each type and message. It then launches PostMessageHandler with them and the WebViewManager
 * in the manager's coroutineScope on Dispatchers.Main, returning without waiting.
 */
package consent.internal

import android.util.Log
import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.norrorel.cm_sdk_android_v3.WebViewManager

class WebViewBridge(val webViewManager: WebViewManager) {
    @JavascriptInterface
    fun postMessage(type: String, message: String) {
        // The message is handled in a coroutine on the main thread
        Log.d("CMPWebViewManager", "Received message: type=$type, message=$message")
        @Suppress("UNCHECKED_CAST")
        webViewManager.coroutineScope.launch(Dispatchers.Main,
            block = PostMessageHandler(type, webViewManager, message, null) as suspend CoroutineScope.() -> Unit)
    }
}
