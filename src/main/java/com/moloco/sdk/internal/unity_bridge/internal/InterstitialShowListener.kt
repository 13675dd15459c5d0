/*
 * Forwards interstitial show events to the Unity show callback, posting each one to the handler
 * instead of calling it on the thread that reports it.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.os.Handler
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * The InterstitialShowListener class is responsible for handling the result of an interstitial ad show request.
 */
internal class InterstitialShowListener(
    private val handler: Handler,
    private val callback: MolocoUnityShowCallback,
) : InterstitialAdShowListener {
    override fun onAdClicked(molocoAd: MolocoAd) {
        handler.post(ShowEventRunnable(callback, molocoAd, 1))
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        handler.post(ShowEventRunnable(callback, molocoAd, 0))
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        // Type 1 makes CallbackRunnable take both the ad unit id and the message from
        // molocoAdError.
        handler.post(CallbackRunnable(1, callback, molocoAdError))
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        handler.post(ShowEventRunnable(callback, molocoAd, 2))
    }
}
