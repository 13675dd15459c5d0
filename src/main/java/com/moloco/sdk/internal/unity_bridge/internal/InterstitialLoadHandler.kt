/*
 * Acts as the completion function for creating an interstitial ad. On a creation error it reports
 * failure through the handler; otherwise it keeps a still-loaded ad cached for the unit, or
 * destroys a stale one, and then loads the new ad with an InterstitialLoadListener that stores it
 * on success.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import com.ironsource.ah
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * The InterstitialLoadHandler class is responsible for handling the loading of interstitial ads.
 */
internal class InterstitialLoadHandler(
    private val handler: Handler,
    private val repository: AdRepository,
    private val adUnitId: String,
    private val adMarkup: String,
    private val callback: MolocoUnityLoadCallback,
) : (InterstitialAd?, MolocoAdError.AdCreateError?) -> Unit {
    override fun invoke(
        ad: InterstitialAd?,
        error: MolocoAdError.AdCreateError?,
    ) {
        if (error != null) {
            handler.post(ah(callback, adUnitId, error, 16))
            return
        }
        // When error is null, ad is expected to be non-null; a null ad with no error throws here.
        ad as InterstitialAd

        // return if the existing ad is already loaded, otherwise destroy it
        repository.ads[adUnitId]?.let { previousAd ->
            if (previousAd.isLoaded) {
                // A loaded ad already cached for this unit wins, and the new ad is neither loaded
                // nor destroyed.
                handler.post(LoadEventRunnable(callback, adUnitId, 0))
                return
            } else {
                previousAd.destroy()
            }
        }

        val listener =
            InterstitialLoadListener(
                repository,
                adUnitId,
                ad,
                handler,
                callback,
            )
        ad.load(adMarkup, listener)
    }
}
