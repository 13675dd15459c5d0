/*
 * Runs one deferred action chosen by _kind, drawing up to three untyped operands from p1, p2 and
 * p3. Several branches bridge plugin calls to Google Play Services tasks. They do their work on
 * the running thread and then complete the TaskCompletionSource given in p3, either with a result
 * or with any Exception thrown along the way, so whoever awaits that task is released. The
 * performance branches share PerformancePlugin's handle counters and maps, giving each new trace
 * or HTTP metric the next integer handle. The secondary constructor fixes _kind to 13 for
 * scheduling a transport event.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.A0_2
import androidx.fragment.app.t0_2
import androidx.fragment.app.v0_2

import com.appsflyer.internal.AFa1ySDK
import com.appsflyer.internal.AFd1wSDK
import com.appsflyer.internal.AFi1aSDK
import com.appsflyer.internal.AFj1sSDK
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager
import com.google.firebase.perf.util.Timer
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Dk
import com.inmobi.media.Ok
import com.inmobi.media.bo
import com.inmobi.media.ci
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.ja_2
import com.inmobi.media.l1_2
import com.inmobi.media.la_2
import com.inmobi.media.tj
import com.inmobi.media.va_2
import com.inmobi.media.vo
import com.inmobi.media.wj
import com.inmobi.media.y3_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ironsource.B2_2
import com.ironsource.L9_2
import com.ironsource.ce
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry

import app.callback.AnalyticsPlugin
import app.callback.ResultDispatcher
import appstate.AppStateTracker
import builders.ValueHolder
import callbacks.ScheduleCallback
import collections.SimpleMap
import compat.ViewCompatHelper
import config.ConfigAction
import config.ConfigCallable
import config.CustomSignalSet
import config.RemoteConfigClient
import coreplugin.AppMessage
import coreplugin.CorePlugin
import delivery.DeliveryBackend
import emoji.BackgroundFontLoader
import extras.ExtrasBundle
import firebase.AppHandle
import fontloading.FontMetadataLoader
import fontloading.LoadCallback
import fonts.SyncLock
import legacysource.LegacyEventDispatcher
import legacysource.LegacyLoadData
import legacysource.LegacySourceEventListener
import metrics.HttpRequestMetric
import perf.HttpMetricOptions
import perf.PerformancePlugin
import perfsdk.PerfInstance
import persistence.EventStore
import result.ResultBox
import result.UnmatchedBranchException
import scheduling.EventScheduler
import transport.EventContext
import transport.EventRecord
import transportmgr.MetricTransport

import java.util.HashMap
import java.util.Objects
import java.util.concurrent.ThreadPoolExecutor

import kotlin.Pair

import org.json.JSONObject

/**
 * Which operands a branch reads and what it casts them to depends only on _kind. A mismatch shows
 * up as a ClassCastException inside run, outside every branch's try block.
 */
class DispatchRunnable(
    @JvmField val p1: Any?,
    @JvmField val p2: Any?,
    @JvmField val p3: Any?,
    @JvmField val _kind: Int
) : Runnable {

    /**
     * The casts to TaskCompletionSource<Any>, BiConsumer and Map cannot check type arguments at
     * runtime, so a wrong element type surfaces later, where the value is used, not at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (_kind) {
            0 -> {
                val callback = p1 as SourceEventDispatcher
                // windowIndex and periodId are read when run executes, not when the runnable is
                // built. A dispatcher that changed in between reports its current values.
                val value = callback.windowIndex
                val listener = p2 as SourceEventListener
                val error = p3 as LoadData
                listener.onMediaEvent(value, callback.periodId, error)
            }
            1 -> {
                val invoker = p1 as BiConsumer<String, ExtrasBundle>
                val message = p2 as String
                val extras = p3 as ExtrasBundle
                invoker.accept(message, extras)
            }
            2 -> {
                // Legacy twin of kind 0, with the same run-time reads of windowIndex and periodId.
                val cooldown = p1 as LegacyEventDispatcher
                val inputType = cooldown.windowIndex
                val vibrationData = p2
                val callback = p3 as LegacyLoadData
                (vibrationData as LegacySourceEventListener).onMediaEvent(inputType, cooldown.periodId, callback)
            }
            3 -> {
                val adRequest = p2 as Dk
                val adStatus = p3 as InMobiAdRequestStatus
                // Kinds 3 to 11 only cast their operands and call the InMobi static helper for
                // that kind.
                Dk.a(p1 as l1_2, adRequest, adStatus)
            }
            4 -> {
                val api = p2 as JSONObject
                val waitTimeMs = p3 as Error
                Ok.b(p1 as InMobiUnifiedIdInterface, api, waitTimeMs)
            }
            5 -> {
                val sdkConfigOptions = p2 as bo
                val context = p3 as Context
                bo.a(p1 as AdConfig.WebAssetCacheConfig, sdkConfigOptions, context)
            }
            6 -> ja_2.a(p1 as ja_2, p2 as la_2, p3 as Activity)
            7 -> {
                val translationFactory = p2 as ci
                val active = p3 as Context
                ja_2.a(p1 as ja_2, translationFactory, active)
            }
            8 -> {
                val entry = p2 as Function0<*>
                val platform = p3 as Function1<*, *>
                l1_2.a(p1 as l1_2, entry, platform)
            }
            9 -> {
                val btr = p2 as ImageView
                val viewId = p3 as Pair<*, *>
                tj.a(p1 as wj, btr, viewId)
            }
            10 -> {
                val notchAreaStretch = p2 as va_2
                val isCbEnabled = p3 as String
                va_2.a(p1 as ci, notchAreaStretch, isCbEnabled)
            }
            11 -> {
                val button = p2 as ViewGroup
                val atg = p3 as vo
                y3_2.a(p1 as y3_2, button, atg)
            }
            12 -> {
                val callback = p1 as BackgroundFontLoader
                val metaData = p2 as ViewCompatHelper
                val metadataReadExecutor = p3 as ThreadPoolExecutor
                // Any Throwable, including the RuntimeException thrown below when createConfig
                // returns null, reports onFailed to metaData and shuts the executor down, so a
                // failed load does not leave its threads running.
                try {
                    val loaderResult = SyncLock.createConfig(callback.context)
                        ?: throw RuntimeException(
                            "EmojiCompat font provider not available on this device."
                        )
                    val metadataRepoLoader = loaderResult.loader as FontMetadataLoader
                    // The executor is installed under the loader's lock before load starts, so any
                    // read of executor under that same lock sees it. On success the executor is
                    // not shut down here.
                    synchronized(metadataRepoLoader.lock) { metadataRepoLoader.executor = metadataReadExecutor }
                    loaderResult.loader.load(
                        LoadCallback(metaData, metadataReadExecutor)
                    )
                } catch (t: Throwable) {
                    metaData.onFailed(t)
                    metadataReadExecutor.shutdown()
                }
            }
            13 -> {
                val byteBuffer = p2 as EventContext
                val backendName = byteBuffer.backendName
                val event = p3 as EventRecord
                val callback = p1 as EventScheduler
                val logger = EventScheduler.LOGGER
                try {
                    // An unregistered backend name only logs a warning; the event is dropped and
                    // nothing is scheduled or retried.
                    val dataDir = callback.backendRegistry.lookup(backendName)
                    if (dataDir == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        // created but never thrown
                        IllegalArgumentException(message)
                    } else {
                        val providerId = dataDir as DeliveryBackend
                        // The backend decorates the event first. The decorated record, not the
                        // original, is handed to ConfigAction kind 4 along with the scheduler and
                        // context, and that action runs inside the store's critical section.
                        val encodedData = providerId.decorate(event)
                        (callback.guard as EventStore).runCriticalSection(
                            ConfigAction(callback, byteBuffer, encodedData, 4)
                        )
                    }
                } catch (e: Exception) {
                    // Failures from lookup, decoration or the store end as a log line, so the
                    // poster of this runnable never sees them.
                    logger.warning("Error scheduling event ${e.message}")
                }
            }
            14 -> {
                val analytics = p1 as AnalyticsPlugin
                val id = p2 as String
                val visibility = p3 as TaskCompletionSource<Any>
                try {
                    val analyticsInstance = analytics.analytics
                    // setResult(null) is reached only if zzo returns normally. Any Exception it
                    // throws goes to the task instead.
                    analyticsInstance.a.zzo(id)
                    visibility.setResult(null)
                } catch (e: Exception) {
                    visibility.setException(e)
                }
            }
            15 -> {
                val injector = p2 as AppHandle
                val task = p3 as TaskCompletionSource<Any>
                val processName = CorePlugin.instances
                try {
                    // checkNotDeleted runs before name is read and again before options are read.
                    // Whatever it throws reaches the task through the catch below.
                    injector.checkNotDeleted()
                    val appName = injector.name
                    injector.checkNotDeleted()
                    val appIds = CorePlugin.parseOptions(injector.options)
                    val isUnique = injector.isDataCollectionEnabled()
                    // Tasks.await blocks until the plugin constants arrive, and it throws when
                    // called on the main thread, so this branch has to run on a background thread.
                    val mLatestError =
                        Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(injector))
                    val pluginData = AppMessage()
                    // The null checks come before any result is set, so a null name or null
                    // constants fails the task with IllegalStateException and no partial
                    // AppMessage is delivered.
                    if (appName == null) {
                        throw IllegalStateException(
                            "Nonnull field \"name\" is null."
                        )
                    }
                    pluginData.name = appName
                    pluginData.options = appIds
                    pluginData.dataCollectionEnabled = isUnique
                    if (mLatestError == null) {
                        throw IllegalStateException(
                            "Nonnull field \"pluginConstants\" is null."
                        )
                    }
                    pluginData.pluginConstants = mLatestError
                    task.setResult(pluginData)
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            16 -> {
                val settings = p1 as Map<*, *>
                val appServices = p2 as RemoteConfigClient
                val task = p3 as TaskCompletionSource<Any>
                try {
                    // The converted map is attached to the ValueHolder before it is filled, so the
                    // entries written below land in metadataSettings.data.
                    val metadataSettings = ValueHolder(1, false)
                    val settingsMap: MutableMap<String, String?> = HashMap()
                    metadataSettings.data = settingsMap
                    val iterator = settings.entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val key = entry.key as String
                        // Each value is turned into a string by type. An Int 42 becomes "42" via
                        // toLong, a Double 3.5 becomes "3.5", a String is kept, and null stays
                        // null as an explicit entry. Any other type, such as a Boolean, is left
                        // out of the map.
                        when (val value = entry.value) {
                            is String -> {
                                (metadataSettings.data as HashMap<String, String?>)[key] = value
                            }
                            is Long -> {
                                (metadataSettings.data as HashMap<String, String?>)[key] =
                                    value.toString()
                            }
                            is Int -> {
                                (metadataSettings.data as HashMap<String, String?>)[key] =
                                    value.toLong().toString()
                            }
                            is Double -> {
                                (metadataSettings.data as HashMap<String, String?>)[key] =
                                    value.toString()
                            }
                            null -> {
                                (metadataSettings.data as HashMap<String, String?>)[key] = null
                            }
                        }
                    }
                    // ConfigCallable kind 1 runs on the client's executor and Tasks.await waits
                    // for it. A failure there surfaces here as an exception and fails the task;
                    // otherwise the task gets null.
                    val packageJson = ConfigCallable(
                        1, appServices,
                        CustomSignalSet(metadataSettings)
                    )
                    Tasks.await(Tasks.call(appServices.executor, packageJson))
                    task.setResult(null)
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            17 -> {
                val container = p1 as ViewGroup
                val destroyCallback = p3 as androidx.fragment.app.d_2
                // The view transition on the container ends before destroyCallback is passed on
                // through c.a.c.
                container.endViewTransition(p2 as View)
                destroyCallback.c.a.c(destroyCallback)
            }
            18 -> {
                val transition = p3 as androidx.fragment.app.m_2
                val previous = (p1 as A0_2).c
                val fragment = (p2 as A0_2).c
                val isBack = transition.o
                val objs = transition.n
                val impl: t0_2? = androidx.fragment.app.o0_2.a
                if (isBack) {
                    fragment.enterTransitionCallback
                } else {
                    previous.enterTransitionCallback
                }
            }
            19 -> {
                val bounds = p3 as Rect
                val result = p2 as View
                v0_2.j(result, bounds)
            }
            20 -> {
                val options = p2 as Map<*, *>
                val task = p3 as TaskCompletionSource<Any>
                try {
                    val firebaseMessaging = FirebaseMessaging.c()
                    val enabled = options["enabled"]
                    // A missing or null "enabled" makes requireNonNull throw NullPointerException,
                    // and a non-Boolean value throws ClassCastException. Either one fails the
                    // task.
                    Objects.requireNonNull(enabled)
                    firebaseMessaging.h(enabled as Boolean)
                    val data = SimpleMap(0)
                    // isAutoInitEnabled in the reply is read through e.n() after h has been called
                    // with the new flag.
                    data["isAutoInitEnabled"] = firebaseMessaging.e.n()
                    task.setResult(data)
                } catch (e: Exception) {
                    task.setException(e)
                }
            }
            21 -> {
                val traceName = p1 as String
                val callback = p2 as ResultDispatcher
                val httpMetrics = PerformancePlugin.httpMetrics
                try {
                    PerfInstance.getInstance()
                    val trace = Trace(
                        traceName,
                        MetricTransport.instance,
                        com.moloco.sdk.internal.ilrd.c_2(),
                        AppStateTracker.getInstance(),
                        GaugeManager.getInstance()
                    )
                    // Each trace takes the next handle. With nextTraceHandle at 4, the started
                    // trace is stored under 4, the counter becomes 5, and 4 is returned to the
                    // callback as a Long inside ResultBox.
                    trace.start()
                    val handle = PerformancePlugin.nextTraceHandle
                    PerformancePlugin.nextTraceHandle = 1 + handle
                    PerformancePlugin.traces.put(handle, trace)
                    ResultBox.factory
                    callback.invoke(ResultBox(handle.toLong()))
                } catch (e: Exception) {
                    // The counter moves only after the trace is built and started. A failure in
                    // either step reaches sendError with no handle used.
                    PerformancePlugin.sendError(callback, e)
                }
            }
            22 -> {
                val result = p1 as HttpMetricOptions
                val codeBlock = p2 as ResultDispatcher
                val peerTraces = PerformancePlugin.httpMetrics
                try {
                    val method = result.httpMethod
                    // The enum ordinal picks the HTTP verb; ordinal 6 gives "POST". An ordinal
                    // above 8 throws UnmatchedBranchException, which the catch sends to sendError
                    // before any metric is created.
                    val code: String = when (method.ordinal) {
                        0 -> "CONNECT"
                        1 -> "DELETE"
                        2 -> "GET"
                        3 -> "HEAD"
                        4 -> "OPTIONS"
                        5 -> "PATCH"
                        6 -> "POST"
                        7 -> "PUT"
                        8 -> "TRACE"
                        else -> throw UnmatchedBranchException(0)
                    }
                    val traceInitHandler = PerfInstance.getInstance()
                    val index = result.url
                    val httpMetric = HttpRequestMetric(
                        index, code, MetricTransport.instance, Timer()
                    )
                    val timer = httpMetric.timer
                    timer.d()
                    val startTime = timer.a
                    // The start time is copied from timer.a right after timer.d(), so it records
                    // when this handle is created.
                    httpMetric.builder.setStartTime(startTime)
                    val canceller = PerformancePlugin.nextMetricHandle
                    // Metric handles come from nextMetricHandle and are stored in httpMetrics, a
                    // sequence separate from the trace handles.
                    PerformancePlugin.nextMetricHandle = 1 + canceller
                    peerTraces.put(canceller, httpMetric)
                    ResultBox.factory
                    codeBlock.invoke(ResultBox(canceller.toLong()))
                } catch (e: Exception) {
                    PerformancePlugin.sendError(codeBlock, e)
                }
            }
            // Kinds 23 to 25 only cast their operands and call the AppsFlyer internal static
            // helper for that kind.
            23 -> AFa1ySDK.h(p1 as AFa1ySDK, p2 as Context, p3 as Intent)
            24 -> AFd1wSDK.d(p1 as AFd1wSDK, p2 as Throwable, p3 as String)
            25 -> AFj1sSDK.d(p1 as AFj1sSDK, p2 as AFi1aSDK, p3 as Runnable)
            26 -> {
                val intent = p2 as Intent
                val task = p3 as TaskCompletionSource<Any>
                val service = p1 as com.google.firebase.messaging.g_2
                try {
                    // The finally completes the task with null even when handleIntent throws, so a
                    // waiter is released. The exception then still leaves run.
                    service.handleIntent(intent)
                } finally {
                    task.setResult(null)
                }
            }
            27 -> {
                val pressQueueManager = p1 as B2_2
                val captionBar = p2 as View
                val layoutParams =
                    p3 as FrameLayout.LayoutParams
                // Kinds 27, 28 and else only cast their operands and call the ironSource static
                // helpers.
                B2_2.O(pressQueueManager, captionBar, layoutParams)
            }
            28 -> {
                val initializer = p3 as ce
                val context = p2 as InitListener
                val initRequest = p1 as ce
                L9_2.d(initRequest, context, initializer)
            }
            else -> {
                val active = p2 as Context
                val context = p3 as InitListener
                val initRequest = p1 as InitRequest
                L9_2.c(initRequest, active, context)
            }
        }
    }

    /**
     * The record is placed in p3 and _kind is fixed to 13, matching the casts in branch 13.
     */
    constructor(
        connectionId: EventScheduler,
        transport: EventContext,
        block: ScheduleCallback,
        connectionTimeout: EventRecord
    ) : this(
        connectionId, transport, connectionTimeout, 13
    )
}
