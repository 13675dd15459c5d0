/*
 * Receives the outcome of an interstitial load and posts it to the Unity load callback through the
 * handler.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import com.ironsource.ah
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * The InterstitialLoadListener class is responsible for handling the loading of interstitial ads.
 */
internal class InterstitialLoadListener(
    private val repository: AdRepository,
    private val adUnitId: String,
    private val ad: InterstitialAd,
    private val handler: Handler,
    private val callback: MolocoUnityLoadCallback,
) : AdLoad.Listener {
    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
        handler.post(ah(callback, adUnitId, molocoAdError, 17))
    }

    /**
     * Only a successful load puts the ad into repository.ads, replacing any entry for the unit;
     * InterstitialLoadHandler later checks that entry with isLoaded.
     */
    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
        repository.ads[adUnitId] = ad
        handler.post(LoadEventRunnable(callback, adUnitId, 1))
    }
}
