package net.norrorel.cm_sdk_android_v3

/** Decides whether the app handles a link the consent layer opens; true keeps the WebView from loading it. */
fun interface OnClickLinkCallback {
    fun onClickLink(url: String): Boolean
}
