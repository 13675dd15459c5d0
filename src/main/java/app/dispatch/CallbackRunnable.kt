/*
 * Runs one deferred action chosen by kind, taking its two operands from first and second and
 * casting them to the types that branch expects. A kind whose operands have the wrong types fails
 * only when run executes, with a ClassCastException thrown out of run. Kinds 0 and 4 update a
 * progressive period's seek table, duration and live flag. Kind 1 chains a sequential executor.
 * Kinds 2 and 3 feed video size and decoder counters to player listeners. Kinds 5 to 16 complete
 * tasks, requests or selects. The remaining kinds pass their operands straight to InMobi helpers.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.view.WindowInsets

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAudio
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.D1_2
import com.inmobi.media.Dk
import com.inmobi.media.J5_2
import com.inmobi.media.Jj
import com.inmobi.media.V1_2
import com.inmobi.media.W1_2
import com.inmobi.media.ci
import com.inmobi.media.gk

import java.util.LinkedHashMap

import channels.SelectHandle
import channels.SelectSession
import channels.SelectTarget
import coroutines.ResumableTask
import decoding.DecoderStats
import dispatching.TaskDispatcher
import errors.GeneralFailure
import errors.ProviderFailure
import errors.RequestFailure
import executors.SequentialExecutor
import legacyseeking.LegacySeekTable
import legacyseeking.LegacyUnseekableTable
import legacysource.LegacyProgressivePeriod
import media.VideoDimensions
import outcome.ResponseData
import outcome.TaskCompletionSource2
import platform.DeviceInfo
import playerimpl.VideoSizeEvent
import providerflow.ProviderRequest
import requestflow.CallbackRequest
import seeking.SeekTable
import seeking.UnseekableTable
import videoout.VideoListenerAdapter

/**
 * The three fields are set once and never changed, so the same instance can be posted again and
 * repeats the same action each time.
 */
class CallbackRunnable(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    /**
     * The when has 29 numbered branches (0 to 28) plus else, so any other kind value, negative
     * ones included, runs the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val result = first as ProgressivePeriod
                val icyHeaders = result.icyHeaders
                val descriptor = second as SeekTable
                // With ICY headers present, the stored table becomes an UnseekableTable built with
                // -9223372036854775807. durationUs and the seekable flag passed to the listener
                // are still read from descriptor.
                result.seekTable = if (icyHeaders == null) descriptor else UnseekableTable(-9223372036854775807L)
                result.durationUs = descriptor.durationUs()
                // Live only when the stream length is not known and the table reports
                // -9223372036854775807 (Long.MIN_VALUE + 1). For example, lengthKnown=false with
                // that duration gives isLive=true and dataType 7, while any real duration gives
                // dataType 1.
                val isLive = !result.lengthKnown && descriptor.durationUs() == -9223372036854775807L
                result.isLive = isLive
                result.dataType = if (!isLive) 1 else 7
                // A period that is already prepared only reports the refreshed info. One that is
                // not yet prepared gets maybeFinishPrepare instead, and the listener is not called
                // on that pass.
                if (result.prepared) {
                    val durationUs = result.durationUs
                    val seekable = descriptor.isSeekable()
                    val live = result.isLive
                    result.listener.onSourceInfoRefreshed(durationUs, seekable, live)
                } else {
                    result.maybeFinishPrepare()
                }
            }
            // The finally makes the executor schedule its next task even when the wrapped runnable
            // throws. The exception still leaves run after scheduleNext returns.
            1 -> {
                val connectionStats = first as Runnable
                val displayName = second as SequentialExecutor
                try {
                    connectionStats.run()
                } finally {
                    displayName.scheduleNext()
                }
            }
            2 -> {
                val useLabelViews = first as VideoListenerAdapter
                val isQuadLabelEnabled = DeviceInfo.sdkInt
                val isRemoveColorFiltersEnabled = useLabelViews.player.impl
                val pressureIndicator = second as VideoDimensions
                // The size is stored on the player implementation before event 25 goes out, so any
                // listener that reads videoSize while handling the event sees the new value.
                isRemoveColorFiltersEnabled.videoSize = pressureIndicator
                val isColorFilterApplied = VideoSizeEvent(pressureIndicator)
                isRemoveColorFiltersEnabled.listeners.sendEvent(25, isColorFilterApplied)
            }
            3 -> {
                val listenerAdapter = first as VideoListenerAdapter
                val counters = second as DecoderStats
                // the lock is taken only to see the latest counter values
                synchronized(counters) {}
                val mToken = listenerAdapter.player
                val urlConnectionAdapter = DeviceInfo.sdkInt
                val accountId = mToken.impl.analyticsCollector
                // readingPeriod must be a PeriodId. Any other type throws before an event time is
                // built and nothing is dispatched.
                val credentialsIndicator = accountId.createEventTime(accountId.periodTracker.readingPeriod as PeriodId)
                val authWebView = io.sentry.android.replay.capture.b_2(credentialsIndicator, counters, 25)
                // Event 1020 carries whatever b_2 returned for the event time, the counters and
                // 25.
                accountId.dispatchEvent(credentialsIndicator, 1020, authWebView)
            }
            4 -> {
                // Legacy twin of kind 0 with one difference: the listener is told about the
                // refreshed info on every run, and maybeFinishPrepare follows only while the
                // period is still unprepared.
                val abstractList = first as LegacyProgressivePeriod
                val icyHeaders = abstractList.icyHeaders
                val copy = second as LegacySeekTable
                abstractList.seekTable = if (icyHeaders == null) copy else LegacyUnseekableTable(-9223372036854775807L)
                abstractList.durationUs = copy.durationUs()
                val isLive = !abstractList.lengthKnown && copy.durationUs() == -9223372036854775807L
                abstractList.isLive = isLive
                abstractList.dataType = if (!isLive) 1 else 7
                val durationUs = abstractList.durationUs
                val seekable = copy.isSeekable()
                val live = abstractList.isLive
                abstractList.listener.onSourceInfoRefreshed(durationUs, seekable, live)
                if (!abstractList.prepared) {
                    abstractList.maybeFinishPrepare()
                }
            }
            5 -> {
                // Only the a field of the K_2 operand is delivered; the wrapper itself does not
                // reach the source.
                val callback = (second as kotlin.jvm.internal.K_2).a
                (first as TaskCompletionSource2).deliver(callback)
            }
            6 -> {
                // Only the message survives. The exception's type and stack trace are dropped when
                // it is wrapped in GeneralFailure, and a null message is passed on as null.
                val message = (second as Exception).message
                (first as TaskCompletionSource2).deliver(
                    GeneralFailure(message)
                )
            }
            7 -> {
                val o1 = first as ResumableTask
                val obj = second as TaskDispatcher
                // Resumes the task with Unit, handing it obj as the dispatcher argument.
                o1.resumeUndispatched(obj, Unit)
            }
            8 -> {
                val taskCompletionSource2 = first as TaskCompletionSource2
                // second goes through uncast, so the source receives exactly what the poster
                // stored, null included.
                taskCompletionSource2.deliver(second)
            }
            9 -> {
                // Kinds 9 to 11 (CallbackRequest) and 12 to 15 (ProviderRequest) share one shape.
                // Each fetches the request's callback at run time, then passes it a ResponseData
                // through onResult, an unwrapped a value through deliver, or a failure through
                // deliver.
                val id = first as CallbackRequest
                id.callback().onResult(second as ResponseData)
            }
            10 -> {
                val value = first as CallbackRequest
                value.callback().deliver((second as kotlin.jvm.internal.K_2).a)
            }
            11 -> {
                val error = first as CallbackRequest
                error.callback().deliver(second as RequestFailure)
            }
            12 -> {
                val idResult = first as ProviderRequest
                idResult.callback().onResult(second as ResponseData)
            }
            13 -> {
                val idValue = first as ProviderRequest
                idValue.callback().deliver((second as kotlin.jvm.internal.K_2).a)
            }
            14 -> {
                val idError = first as ProviderRequest
                idError.callback().deliver(second as RequestFailure)
            }
            15 -> {
                val tokenError = first as ProviderRequest
                tokenError.callback().deliver(second as ProviderFailure)
            }
            16 -> {
                // first is cast twice, so it must implement both SelectHandle and SelectSession.
                val obj = (first as SelectHandle) as SelectSession
                val obj2 = second as SelectTarget
                obj.select(obj2, Unit)
            }
            17 -> {
                // Kinds 17 to 28 and else add no logic of their own. They cast their operands and
                // call the InMobi static helper for that kind.
                val inMobiBanner = first as InMobiBanner
                val runOnMainChecked = second as Function0<*>
                InMobiBanner.a(inMobiBanner, runOnMainChecked)
            }
            18 -> D1_2.a(first as Context, second as D1_2)
            19 -> {
                val ppS = first as Dk
                val activitySdk = second as gk
                Dk.a(ppS, activitySdk)
            }
            20 -> {
                val message = first as Dk
                val deviceId = second as String
                Dk.a(message, deviceId)
            }
            21 -> {
                val brand = first as Dk
                val reason = second as InMobiAdRequestStatus
                Dk.a(brand, reason)
            }
            22 -> {
                val ad = first as Dk
                val vastAdContent = second as V1_2
                Dk.a(ad, vastAdContent)
            }
            23 -> {
                val networkAdObject = first as Dk
                val metaInfo = second as AdMetaInfo
                Dk.a(networkAdObject, metaInfo)
            }
            24 -> {
                val mraidConstants = second as Context
                J5_2.a(first as LinkedHashMap<*, *>, mraidConstants)
            }
            25 -> J5_2.a(first as Int, second as Context)
            26 -> J5_2.b(first as WindowInsets, second as Context)
            27 -> Jj.a(first as Intent, second as Context)
            28 -> {
                val code = first as W1_2
                val installReferrer = second as InMobiAudio
                W1_2.a(code, installReferrer)
            }
            else -> ci.d(first as ci, second as String)
        }
    }
}
