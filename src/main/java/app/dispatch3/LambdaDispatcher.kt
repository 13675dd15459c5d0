package app.dispatch3

import app.internal.callbacks.HeaderMap
import ad.render.coroutines.CancellableContinuation
import coroutines.Job
import coroutines.JobKey
import coroutines.JobSupport
import coroutines.ParentHandle
import scopes.ScopeCoroutine
import flow.SafeCollector
import random.Random
import mediation.InterstitialAdLoader
import mediation.NativeAdLoader
import mediation.RewardedInterstitialAdLoader
import http.HeaderStore
import nodes.NodeCoordinator
import runtime.CompositionLocalConsumerModifier
import runtime.DrawModifierNode
import runtime.LayoutAwareModifierNode
import runtime.Recomposer
import runtime.RecomposerState
import runtime.RuntimeErrors
import state.ObserverRegistry
import state.ScatterSetWrapper
import collection.MutableScatterSet
import snapshots.StateObject
import snapshots.StateObserver
import channels.BufferedChannel
import channels.Channel
import channels.SendChannel
import actions.ActionLambda
import downloads.LegacyMediaDownloader
import geometry.Offset
import requests.HeaderAppender

import android.content.res.Resources

import com.google.android.gms.ads.AdError
import com.inmobi.media.Ua_2
import com.inmobi.media.V5_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd
import com.moloco.sdk.publisher.RewardedInterstitialAd

import java.io.File

import kotlin.coroutines.CoroutineContext
import kotlin.math.pow

/**
 * Routes each call by kind to one fixed operation; every branch casts receiver, p1 and p2 to the
 * types that kind expects, so a mismatched kind throws ClassCastException.
 */
class LambdaDispatcher(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0 -> {
                val retryCount = p2 as Int
                receiver as ConnectivityCallback
                // Doubles per retry from one second and is capped at a minute: retryCount 1 gives
                // 1000, 3 gives 4000, and 7 would give 64000 but is held at 60000.
                val delayMs = minOf(
                    (1000 * 2.0.pow((retryCount - 1).toDouble())).toLong(),
                    60000L
                )
                Random.Default.nextLong() + delayMs
            }
            1 -> {
                val ad = p1 as InterstitialAd?
                val error = p2 as MolocoAdError.AdCreateError?
                val callback = receiver as InterstitialAdLoader
                // An error takes precedence over any ad object, so a reported failure never
                // proceeds to load.
                when {
                    error != null -> {
                        val adError = AdError(error.errorCode, error.description, "com.moloco.sdk")
                        callback.loadCallback.onFailure(adError)
                    }
                    ad == null -> {
                        val adError = AdError(
                            103,
                            "Moloco ad object returned was null.",
                            "com.google.ads.mediation.moloco"
                        )
                        callback.loadCallback.onFailure(adError)
                    }
                    else -> {
                        callback.interstitialAd = ad
                        ad.load(callback.bidResponse, callback)
                    }
                }
                Unit
            }
            2 -> {
                val ad = p1 as NativeAd?
                val error = p2 as MolocoAdError.AdCreateError?
                val callback = receiver as NativeAdLoader
                // Unlike the interstitial and rewarded branches, a non-null ad is loaded here even
                // when an error is also reported.
                if (ad == null) {
                    val adError = if (error != null) {
                        AdError(error.errorCode, error.description, "com.moloco.sdk")
                    } else {
                        // Same fallback as the other loaders when neither an ad nor an error
                        // arrives.
                        AdError(
                            103,
                            "Moloco ad object returned was null.",
                            "com.google.ads.mediation.moloco"
                        )
                    }
                    callback.loadCallback.onFailure(adError)
                } else {
                    callback.nativeAd = ad
                    ad.load(callback.bidResponse, callback)
                }
                Unit
            }
            3 -> {
                val ad = p1 as RewardedInterstitialAd?
                val error = p2 as MolocoAdError.AdCreateError?
                val callback = receiver as RewardedInterstitialAdLoader
                when {
                    error != null -> {
                        val adError = AdError(error.errorCode, error.description, "com.moloco.sdk")
                        callback.loadCallback.onFailure(adError)
                    }
                    ad == null -> {
                        val adError = AdError(
                            103,
                            "Moloco ad object returned was null.",
                            "com.google.ads.mediation.moloco"
                        )
                        callback.loadCallback.onFailure(adError)
                    }
                    else -> {
                        callback.rewardedAd = ad
                        ad.load(callback.bidResponse, callback)
                    }
                }
                Unit
            }
            4 -> {
                val key = p1 as String
                val values = p2 as List<String>
                val storage = receiver as HeaderStore
                storage.headers.appendAll(key, values)
                Unit
            }
            5 -> {
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectorEntry = (receiver as SafeCollector).collectContext[key]
                // Job elements are compared by ancestry rather than identity, so emitting from a
                // scope coroutine nested inside the collector's job is still accepted.
                if (key === JobKey) {
                    val collectorJob = collectorEntry as Job?
                    // Climbs past scope coroutines to the job that actually emitted
                    var emissionParentJob: Job? = null
                    var job = element as Job?
                    while (job != null) {
                        if (job === collectorJob || job !is ScopeCoroutine) {
                            emissionParentJob = job
                            break
                        }
                        val handle = JobSupport.parentHandleUpdater.get(job) as ParentHandle?
                        job = handle?.parent
                    }
                    // Throws when the emitting job's first non-scope ancestor is not the
                    // collector's job.
                    if (emissionParentJob !== collectorJob) {
                        error(
                            "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $emissionParentJob, expected child of $collectorJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A job only counts toward the total when the collector's context also has
                    // one.
                    if (collectorJob != null) {
                        count++
                    }
                } else if (element !== collectorEntry) {
                    // Any mismatched element pins the count far negative, so later increments
                    // cannot bring it back to a matching total.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            6 -> {
                val modifier = p2
                val coordinator = receiver as NodeCoordinator

                // One modifier may implement several of these interfaces, so each check runs
                // independently rather than as alternatives.
                if (modifier is CompositionLocalConsumerModifier) {
                    val local = modifier
                    // The consumer set is created lazily on the first local consumer and then
                    // stored back on the coordinator.
                    var consumers = coordinator.localConsumers as MutableScatterSet?
                    if (consumers == null) {
                        consumers = MutableScatterSet()
                        coordinator.localConsumers = consumers
                    }
                    consumers.addElement(local)
                    (coordinator.observers as ObserverRegistry).register(local)
                }
                if (modifier is LayoutAwareModifierNode) {
                    coordinator.track(modifier)
                }
                if (modifier is DrawModifierNode) {
                    modifier.release()
                }
                Unit
            }
            7 -> {
                val deferredLock = receiver as Recomposer
                val virtualWrites = p1 as Set<*>
                var suspendedInvalidations: Any? = null
                // The state check and the queueing of invalidations happen under one lock so the
                // state cannot change in between.
                synchronized(deferredLock.stateLock) {
                    // Writes are only recorded once the recomposer is at least Idle.
                    if ((deferredLock.stateFlow.value as RecomposerState).compareTo(RecomposerState.Idle) >= 0) {
                        val snapshotInvalidations = deferredLock.snapshotInvalidations
                        if (virtualWrites is ScatterSetWrapper) {
                            val scatterSet = virtualWrites.set
                            val elements = scatterSet.elements
                            val metadata = scatterSet.metadata
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                // Walks the occupied slots of each metadata group
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                        // Every group but the last has 8 slots; when i equals
                                        // lastIndex the shift yields 1, so only 7 are read, and
                                        // the loop then ends.
                                        val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until slotCount) {
                                            // A clear high bit in the low byte marks the slot as
                                            // occupied.
                                            if ((slot and 0xffL) < 128L) {
                                                // Element index is group times 8 plus slot, so group
                                                // 2, slot 3 maps to 19.
                                                val value = elements[(i shl 3) + j]
                                                // A state object is only queued when isReadIn(1)
                                                // reports it; any other value is always queued.
                                                if (value !is StateObject || value.isReadIn(1)) {
                                                    snapshotInvalidations.add(value)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (value in virtualWrites) {
                                if (value is StateObject && !value.isReadIn(1)) {
                                    continue
                                }
                                snapshotInvalidations.add(value)
                            }
                        }
                        suspendedInvalidations = deferredLock.nextContinuation()
                    }
                }
                // Resumed after the lock is released, so the continuation does not run while
                // stateLock is held.
                if (suspendedInvalidations != null) {
                    (suspendedInvalidations as CancellableContinuation).resumeWith(Result.success(Unit))
                }
                Unit
            }
            8 -> {
                val virtualWrites = p1 as Set<*>
                if (virtualWrites is ScatterSetWrapper) {
                    val scatterSet = virtualWrites.set
                    val elements = scatterSet.elements
                    val metadata = scatterSet.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        // Walks the occupied slots of each metadata group
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until slotCount) {
                                    if ((slot and 0xffL) < 128L) {
                                        val value = elements[(i shl 3) + j]
                                        // One qualifying element is enough: the whole set is sent
                                        // once and the scan stops.
                                        if (value !is StateObject || value.isReadIn(4)) {
                                            (receiver as BufferedChannel).trySend(virtualWrites)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                val iterable = virtualWrites as Iterable<*>
                // An empty collection is skipped without iterating.
                if (iterable is Collection<*> && iterable.isEmpty()) {
                    return Unit
                }
                for (value in iterable) {
                    if (value is StateObject && !value.isReadIn(4)) {
                        continue
                    }
                    (receiver as BufferedChannel).trySend(virtualWrites)
                    return Unit
                }
                Unit
            }
            9 -> {
                val ad = p1 as String
                val request = p2 as Map<String, String>
                Ua_2.a(receiver as Ua_2, ad, request)
            }
            10 -> {
                val ad = p1 as String
                val request = p2 as Map<String, String>
                V5_2.a(receiver as V5_2, ad, request)
            }
            11 -> {
                val name = p1 as String
                val values = p2 as List<String>
                val storage = receiver as HeaderMap
                storage.appendAll(name, values)
                Unit
            }
            12 -> {
                val invalidations = p1 as Set<*>
                while (true) {
                    val liveData = receiver as StateObserver
                    val pendingChanges = liveData.pendingChanges
                    val previous = pendingChanges.get()
                    // Pending changes grow from nothing, to a single set, to a list of sets, with
                    // each newer set placed at the front.
                    val next: Collection<*> = when {
                        previous == null -> invalidations
                        previous is Set<*> -> listOf(previous, invalidations)
                        previous !is List<*> -> RuntimeErrors.fail("Unexpected notification")
                        else -> listOf(invalidations) + (previous as Collection<*>)
                    }
                    // Retries while no other thread has replaced the pending changes
                    do {
                        // Only the thread whose swap succeeds triggers draining; a failed swap
                        // falls back to rereading the pending changes.
                        if (pendingChanges.compareAndSet(previous, next)) {
                            // The executor is only invoked when drainChanges returns true.
                            if (liveData.drainChanges()) {
                                (liveData.onChangedExecutor as (Any?) -> Any?).invoke(ActionLambda(liveData, 25))
                            }
                            return Unit
                        }
                    } while (pendingChanges.get() === previous)
                }
            }
            13 -> {
                val context = p1 as RequestContext
                receiver as com.google.firebase.messaging.t_2
                MolocoLogger.info(
                    "ChunkedMediaDownloader",
                    "Retry attempt #${context.retryCount} for ${context.request.url}"
                )
            }
            14 -> {
                val context = p1 as RequestContext
                receiver as LegacyMediaDownloader
                MolocoLogger.info(
                    "LegacyMediaDownloader",
                    "Retry attempt #${context.retryCount} for ${context.request.url}"
                )
            }
            15 -> {
                val file = p1 as File
                val entry = p2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.g_2
                (receiver as SendChannel as Channel).trySend(
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.f_2(file, entry)
                )
                Unit
            }
            16 -> {
                val left = p1 as Offset
                val packed = left.packedValue
                // Pixels are truncated to whole numbers before division by density, so 300.7 px at
                // density 2.0 gives 150.0.
                val x = Offset.getX(packed).toInt() / Resources.getSystem().displayMetrics.density
                val y = Offset.getY(packed).toInt() / Resources.getSystem().displayMetrics.density
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(x, y)
                val companion = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i_2
                companion.i = position
                Unit
            }
            17 -> {
                val button = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val buttonType = p2 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2
                val renderer = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
                val controller = renderer.v
                val buttons = controller.j
                buttons.a(button)
                // The button type entry is removed after the button is handed to the controller's
                // buttons.
                controller.j.a.remove(buttonType)
                Unit
            }
            else -> {
                val key = p1 as String
                val value = p2 as String
                // These two header names are never forwarded; the comparison is exact and
                // case-sensitive.
                if (key != "Content-Length" && key != "Expect") {
                    (receiver as HeaderAppender).append(key, value)
                }
                Unit
            }
        }
    }
}
