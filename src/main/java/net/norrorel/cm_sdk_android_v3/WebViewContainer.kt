package net.norrorel.cm_sdk_android_v3

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/** Holds the consent layer's WebView and puts it in a fresh container each time the layer shows. */
class WebViewContainer(@JvmField val webView: WebView) {
    fun createContainer(activity: Activity): View {
        (webView.parent as? ViewGroup)?.removeView(webView)
        return FrameLayout(activity).apply {
            addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }
}
