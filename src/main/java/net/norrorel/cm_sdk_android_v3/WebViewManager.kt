package net.norrorel.cm_sdk_android_v3

import android.annotation.SuppressLint
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2
import consent.internal.CMPWebViewClient
import consent.internal.WebViewBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json

/**
 * Works the consent layer's page: the page posts its messages through WebViewBridge ("open",
 * "consent", "error"); a consent is read into the model, saved through the preferences service and
 * handed to the delegate, and the use case that asked for it completes.
 */
class WebViewManager(private val preferences: CMPUserPreferencesService, var delegate: WebViewManagerDelegate? = null) {
    val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmField
    var completionHandler: ((Result<Unit>) -> Unit)? = null

    @JvmField
    var currentUseCase: UseCase? = null

    @JvmField
    var retryManager: RetryManager? = RetryManager()

    private val json = Json { ignoreUnknownKeys = true }

    var webView: WebView? = null
        private set

    /** Runs the consent layer's page in webView: its messages reach this manager through the bridge. */
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun attach(webView: WebView) {
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(WebViewBridge(this), BRIDGE_NAME)
        webView.webViewClient = CMPWebViewClient(this, 0)
    }

    /** Forwards the page's posted messages to the bridge; run after every page load. */
    fun injectJavaScript() {
        webView?.evaluateJavascript(BRIDGE_SCRIPT, null)
    }

    fun handleConsentMessage(message: String) {
        val consent = try {
            json.decodeFromString(CMPConsentModel.serializer(), message)
        } catch (e: Exception) {
            delegate?.didReceiveError("Invalid consent: ${e.message}")
            executeCompletion(s_2.A(e))
            return
        }
        preferences.saveConsentData(message, consent.cmpString ?: "")
        delegate?.didReceiveConsent(message, consent)
        executeCompletion(Unit)
    }

    fun handleOpenMessage() {
        delegate?.didShowConsentLayer()
    }

    /** Completes the current use case with a coroutine result: a value, or a failure made by s_2.A. */
    fun executeCompletion(result: Any?) {
        val outcome = runCatching { s_2.c0(result) }
        completionHandler?.invoke(outcome)
        completionHandler = null
        currentUseCase = null
    }

    companion object {
        const val BRIDGE_NAME = "CMPBridge"
        const val BRIDGE_SCRIPT = "window.addEventListener('message', function (e) { var d = e.data || {}; " +
            "if (d.type) { $BRIDGE_NAME.postMessage(d.type, typeof d.message === 'string' ? d.message : JSON.stringify(d.message)); } });"
    }
}
