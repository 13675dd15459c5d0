package net.norrorel.cm_sdk_android_v3

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2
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
}
