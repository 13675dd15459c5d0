package net.norrorel.cm_sdk_android_v3

/** Hears what the consent layer's page does. */
interface WebViewManagerDelegate {
    val onClickLinkCallback: OnClickLinkCallback?

    fun didReceiveError(error: String)

    fun didReceiveConsent(consent: String, model: CMPConsentModel)

    fun didShowConsentLayer()
}
