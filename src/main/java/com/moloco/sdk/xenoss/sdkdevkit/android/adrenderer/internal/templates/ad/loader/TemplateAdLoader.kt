/*
 * Starts loading the ad markup on a coroutine in the supplied scope and exposes the load status as
 * a Boolean state flow that starts at false; loadAd returns without waiting.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoadListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.AdWebView

import scope.AdScope

internal class TemplateAdLoader(
    val adm: String,
    val scope: AdScope,
    val webView: AdWebView,
) : AdLoader {

    val mutableLoaded = MutableStateFlow(false)
    /**
     * Same object as mutableLoaded, not a copy, so isLoaded callers see every value set on it.
     */
    val loadedFlow: MutableStateFlow<Boolean> = mutableLoaded

    override fun loadAd(
        timeoutMs: Long,
        callback: AdLoadListener,
    ) {
        // The loading work itself runs in LoadAdCoroutine on the given scope.
        scope.launch(block = LoadAdCoroutine(this, timeoutMs, callback))
    }

    override fun isLoaded() = loadedFlow
}
