/*
 * Wraps one deferred call as a Runnable so it can be posted to a Handler or executor. An integer
 * type picks the action in run, and two untyped slots, callback and error, carry its arguments.
 * run casts both slots to the types that action expects, so each type must be paired with matching
 * values or the cast throws ClassCastException when the runnable executes. Most actions forward
 * the two values to a static helper; types 0 and 1 report a failed show to a
 * MolocoUnityShowCallback, and types 15, 16, 19 and 20 run their logic inline.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import android.media.AudioTrack
import android.util.LongSparseArray
import androidx.activity.ComponentActivity
import com.ironsource.x5_2
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.RewardedCountdownTimer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.LifecycleObserverAdapter
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.B_2
import com.vungle.ads.internal.p
import com.vungle.ads.internal.util.j_2
import g.s_2
import ib.k_2
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SpanContext
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.util.ReplayExecutorService
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.Contexts
import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import java.io.File

/**
 * type is not validated, and any value outside 0 to 28 falls to the last branch; beyond types 0
 * and 1, callback and error are just the first and second arguments.
 */
internal class CallbackRunnable(
    private val type: Int,
    private val callback: Any?,
    private val error: Any?,
) : Runnable {
    /**
     * Shortcut for type 13; run passes the two values to j_2.a in the order error then callback.
     */
    constructor(
        error: String,
        callback: Function1<*, *>,
    ) : this(13, callback, error)

    override fun run() {
        when (this.type) {
            // Here error holds the ad unit id rather than an error object, and the failure message
            // is fixed.
            0 -> (this.callback as MolocoUnityShowCallback).onAdShowFailed(
                this.error as String,
                "Ad cannot be shown as it was not loaded",
            )
            1 -> {
                // Posted by InterstitialShowListener.onAdShowFailed; the ad unit id and the
                // message both come from one MolocoAdError.
                val molocoAdError = this.error as MolocoAdError
                (this.callback as MolocoUnityShowCallback).onAdShowFailed(
                    molocoAdError.adUnitId,
                    molocoAdError.toString(),
                )
            }
            2 -> InlineStoreActivity.b(this.callback as Map<*, *>, this.error as x5_2)
            3 -> UnityAdsImplementation.a(this.callback as IUnityAdsLoadListener, this.error as String)
            4 -> BiddingBaseManager.a(this.callback as BiddingBaseManager, this.error as BiddingSignals)
            5 -> BiddingBaseManager.b(this.callback as BiddingBaseManager, this.error as String)
            6 -> ShowOperationState.b(this.callback as ShowOperationState, this.error as String)
            7 -> ShowOperationState.d(this.callback as ShowOperationState, this.error as UnityAds.UnityAdsShowCompletionState)
            8 -> p.a(this.callback as B_2, this.error as k_2)
            9 -> com.vungle.ads.internal.load.c_2.b.b(
                this.callback as com.vungle.ads.internal.load.c_2,
                this.error as s9.a_2,
            )
            10 -> com.vungle.ads.internal.load.d_2.a.a(
                this.callback as com.vungle.ads.internal.load.d_2,
                this.error as Throwable,
            )
            11 -> com.vungle.ads.internal.platform.a_2.a(
                this.callback as com.vungle.ads.internal.platform.a_2,
                this.error as w1.a_2,
            )
            12 -> com.vungle.ads.internal.ui.c_2.k(this.callback as com.vungle.ads.internal.ui.c_2, this.error as String)
            13 -> j_2.a(this.error as String, this.callback as Function1<*, *>)
            14 -> RewardedCountdownTimer.restore(this.callback as e0.c_2, this.error as LongSparseArray<*>)
            15 -> {
                val player = this.callback as app.receiver.E_2
                val update = this.error as app.receiver.I_2
                // Subtracts update.c from the pending count in player.H; for example, H of 3 and c
                // of 1 leaves 2, so the flags below are recorded but the early return skips the
                // rest.
                player.H -= update.c
                val remainingOperations = player.H
                // The d and f flags are latched into player fields before the count check, so a
                // later update that brings the count to zero still applies them.
                if (update.d) {
                    player.I = update.e
                    player.J = true
                }
                if (update.f) {
                    player.K = update.g
                }
                // The update is applied only once all pending operations have been acknowledged
                if (remainingOperations != 0) return

                val timeline = update.b.a
                // If player.j0 held a non-empty timeline and the new one is empty, k0 and l0 are
                // reset to -1 and 0.
                if (!player.j0.a.p() && timeline.p()) {
                    player.k0 = -1
                    player.l0 = 0L
                }
                if (!timeline.p()) {
                    val timelines = (timeline as e6.w0).h.asList()
                    // Requires the new timeline list to have one entry per element of player.o
                    // before entry i is copied into element i.
                    U6.a_2.i(timelines.size == player.o.size)
                    for (i in timelines.indices) {
                        (player.o[i] as app.receiver.D_2).b = timelines[i] as app.receiver.G0_2
                    }
                }

                var positionDiscontinuity = true
                var discontinuityPositionUs = -9223372036854775807L
                // A discontinuity is considered only when an earlier update set J; it is dropped
                // when update.b.b and update.b.d equal j0.b and j0.r.
                if (player.J) {
                    if (update.b.b == player.j0.b && update.b.d == player.j0.r) {
                        positionDiscontinuity = false
                    }
                    if (positionDiscontinuity) {
                        // For a non-empty timeline where update.b.b.a() is false, timeline.g fills
                        // player.n and the position becomes the requested position plus period.e,
                        // so d of 1000 and e of 500 gives 1500; otherwise update.b.d is used
                        // unchanged.
                        if (!timeline.p() && !update.b.b.a()) {
                            val playbackInfo = update.b
                            val periodId = playbackInfo.b
                            val requestedPositionUs = playbackInfo.d
                            val periodUid = periodId.a
                            val period = player.n
                            timeline.g(periodUid, period)
                            discontinuityPositionUs = requestedPositionUs + period.e
                        } else {
                            discontinuityPositionUs = update.b.d
                        }
                    }
                } else {
                    discontinuityPositionUs = -9223372036854775807L
                    positionDiscontinuity = false
                }
                // J is cleared so the next batch starts fresh, then u0 gets the playback info, the
                // latched K and I, and the computed discontinuity.
                player.J = false
                player.u0(
                    update.b,
                    1,
                    player.K,
                    false,
                    positionDiscontinuity,
                    player.I,
                    discontinuityPositionUs,
                    -1,
                    false,
                )
            }
            16 -> {
                val playerMessage = this.error as e6.v0_2
                try {
                    synchronized(playerMessage) {}
                    try {
                        // The finally marks the message with b(true) even when delivery throws; an
                        // e6.m_2 is logged and rethrown wrapped in RuntimeException.
                        playerMessage.a.a(playerMessage.d, playerMessage.e)
                    } finally {
                        playerMessage.b(true)
                    }
                } catch (e: e6.m_2) {
                    U6.a_2.p(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e,
                    )
                    throw RuntimeException(e)
                }
            }
            17 -> {
                val activity = this.callback as ComponentActivity
                val dispatcher = this.error as s_2
                activity.lifecycle.a(LifecycleObserverAdapter(1, dispatcher, activity))
            }
            18 -> {
                val renderer = this.callback as V6.m_2
                val decoderCounters = this.error as h6.d_2
                synchronized(decoderCounters) {}
                val listener = renderer.b
                val collector = listener.a.r
                collector.D(collector.z(collector.d.e as F6.y_2), 1013, f6.c_2(12))
            }
            19 -> {
                val audioTrack = this.callback as AudioTrack
                val releasedCondition = this.error as M7.b_2
                // The finally runs c() and the counter decrement even if flush or release throws.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    releasedCondition.c()
                    // f0 counts outstanding releases under the d0 lock; with two pending, the
                    // first leaves 1 and only the second shuts down e0 and sets it to null.
                    synchronized(g6.B_2.d0) {
                        g6.B_2.f0 -= 1
                        if (g6.B_2.f0 == 0) {
                            g6.B_2.e0.shutdown()
                            g6.B_2.e0 = null
                        }
                    }
                }
            }
            20 -> {
                val tracker = this.error as i4.e_2
                // Every listener gets the same tracker.e, stored in its d field before d is called
                // with its e field and that state.
                for (listener in this.callback as List<*>) {
                    val controller = listener as h4.b_2
                    val state = tracker.e
                    controller.d = state
                    controller.d(controller.e, state)
                }
            }
            21 -> SentryFrameMetricsCollector.a(this.callback as SentryFrameMetricsCollector, this.error as ILogger)
            22 -> NdkScopeObserver.e(this.callback as NdkScopeObserver, this.error as SpanContext)
            23 -> NdkScopeObserver.d(this.callback as NdkScopeObserver, this.error as Breadcrumb)
            24 -> NdkScopeObserver.a(this.callback as NdkScopeObserver, this.error as User)
            25 -> BufferCaptureStrategy.b(this.callback as File, this.error as BufferCaptureStrategy)
            26 -> ReplayExecutorService.a(this.callback as Runnable, this.error as ReplayExecutorService)
            27 -> PersistingScopeObserver.f(this.callback as PersistingScopeObserver, this.error as SentryId?)
            28 -> PersistingScopeObserver.m(this.callback as PersistingScopeObserver, this.error as Contexts)
            else -> PersistingScopeObserver.h(this.callback as PersistingScopeObserver, this.error as String)
        }
    }
}
