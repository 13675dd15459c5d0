/*
 * Gathers many unrelated roles into one class. Each constructor picks a numeric kind and fills two
 * untyped slots, primary and secondary, with that role's state. Shared interface methods such as
 * a, b and j switch on kind, while most other methods cast the slots straight to the types their
 * role needs, so calling a method on an instance built for a different role fails at a cast. The
 * roles shown include billing event logging through a BillingTransport, a WorkId-to-StartToken map
 * guarded by a monitor, a memoizing serializer lookup, a cue timeline over parallel arrays, a
 * share method-call handler and touch-event bookkeeping. The companion builds small maps for
 * text-editing state and status replies.
 */
package app.bridge

import adsplugin.AdInstanceManager
import adunits.AdUnit
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.View
import androidx.work.impl.WorkDatabase_Impl
import billing.BillingTransport
import calls.ClientCall
import channels.ActivityAware
import channels.JsonCodec
import channels.MessageCodec
import channels.MethodCall
import channels.MethodChannel
import channels.MethodResult
import channels.Reply
import channels.StandardCodec
import client.RequestExecutor
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzds
import com.google.android.gms.internal.play_billing.zzhv
import com.google.android.gms.internal.play_billing.zzhx
import com.google.android.gms.internal.play_billing.zzhz
import com.google.android.gms.internal.play_billing.zzib
import com.google.android.gms.internal.play_billing.zziq
import com.google.android.gms.internal.play_billing.zzis
import com.google.android.gms.internal.play_billing.zzja
import com.google.android.gms.internal.play_billing.zzji
import com.google.android.gms.internal.play_billing.zzjo
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.f0_2
import com.moloco.sdk.internal.publisher.q0_2
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.W_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.J_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.D_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.E_2
import constraints.ConstraintTracker
import constraints.TrackerListener
import delivery.DeliveryRuntime
import destinations.DefaultDestination
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import emoji.EmojiInfo
import emoji.EmojiSpan
import emoji.ProcessCallback
import emoji.SpannableBuilder
import encodings.Encoding
import errors.Cancellations
import flows.TransformedFlow
import handlers.ChannelHandler
import helpers.BitMixer
import http.Response
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.PriorityQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import listeners.ShowListenerFactory
import media.Checks
import media.SearchUtil
import merging.MergeKey
import merging.MergePolicy
import messaging.BinaryMessenger
import messaging.BinaryReply
import R.ValueProvider
import queries.CursorQueries
import refs.ReferenceList
import request.RequestBuilder
import results.ResultCallback
import scopes.AdScope
import serialcache.CacheEntry
import serialcache.CacheEntryFactory
import serialcache.LazyReference
import serialcache.SerializerCache
import serialcache.TypeCache
import serialcache.TypeKey
import share.Share
import sharing.ShareResultManager
import slots.SlotCursor
import solver.SolverRow
import solver.SolverVariable
import storage.Database
import storage.SqlQuery
import storage.StorageUtils
import streams.MutableStateStream
import streams.ReadOnlyStateStream
import streams.SharingStart
import streams.StateStream
import streams.Streams
import strings.StringBuilders
import subtitles.Cue
import subtitles.CueTimeline
import tasks.CompletableTask
import ad.render.coroutines.CoroutineExceptions
import tasks.Task
import tasks.TaskImpl
import tasks.TaskSupport
import tokens.StartToken
import touch.TrackedEventId
import viewstate.ViewInitializer
import workers.TokenRegistry

/**
 * Each instance serves one role, fixed by kind at construction; nothing here converts an instance
 * from one role to another.
 */
class AdBridgeHandler : ActivityAware,
    TokenRegistry,
    CueTimeline,
    ValueProvider,
    Reply,
    TrackerListener,
    ProcessCallback,
    SerializerCache,
    MergePolicy,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.g_2,
    OnPaidEventListener {
    // Role selector: the constructors set it and the shared methods switch on it.
    @JvmField
    var kind: Int = 0
    /**
     * First slot, typed by kind: the zzis log context for kind 6, a monitor object for kinds 16
     * and 22, a LongSparseArray of MotionEvents for kind 8.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot, typed by kind: the BillingTransport for kind 6, the WorkId-to-StartToken map
     * for kinds 16 and 22, a PriorityQueue of timestamps for kind 8.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores the three values as given, so the caller must pass slot contents that match the casts
     * made by the methods of that kind.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // The flag only tells this overload apart from the one above.
    constructor(secondary: Any?, primary: Any?, flag: Boolean, kind: Int) {
        // Makes the same assignments as the three-argument constructor, with the arguments in a
        // different order.
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Kind 27: l() reads the current item from primary, and secondary is a fresh mutable stream
     * that l() returns when that item is null.
     */
    constructor(currentPlaylistItem: MutableStateStream, scope: AdScope) {
        kind = 27
        primary = currentPlaylistItem
        val transform = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.e_2(2, null)
        Streams.stateIn(TransformedFlow(currentPlaylistItem, transform, 2), scope, SharingStart.eager, null)
        secondary = Streams.mutableStateStreamOf(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.e_2.a)
    }

    /**
     * Kind 6, the billing logger: the append methods rebuild the log context in primary, and
     * emitLog, emitSubLog and logBillingRecord send through the transport in secondary.
     */
    constructor(context: Context, logContext: zzis) {
        kind = 6
        val transport = BillingTransport()
        // A failure while the delivery runtime is set up marks the transport disabled instead of
        // escaping, so construction still completes and secondary is still set.
        try {
            DeliveryRuntime.initialize(context)
            // Messages sent on this transport are cast to zzds and serialized by zzM under the
            // "proto" encoding.
            transport.transport = DeliveryRuntime.getInstance().newFactory(DefaultDestination.instance)
                .getTransport("PLAY_BILLING_LIBRARY", Encoding("proto")) { message -> (message as zzds).zzM() }
        } catch (e: Throwable) {
            transport.disabled = true
        }
        secondary = transport
        primary = logContext
    }

    /**
     * Kind 23 stores the two services in the slots unchanged.
     */
    constructor(
        timeProviderService: com.moloco.sdk.internal.services.k_2,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2
    ) {
        kind = 23
        primary = timeProviderService
        secondary = httpClient
    }

    /**
     * Kind 24: primary holds the listener built by ShowListenerFactory from all the arguments, and
     * the forward methods cast it to q0_2; secondary keeps the raw adShowListener.
     */
    constructor(
        adShowListener: AdShowListener,
        appLifecycleTrackerService: com.moloco.sdk.internal.services.u_2,
        customUserEventBuilderService: com.moloco.sdk.internal.services.events.c_2,
        provideSdkEvents: f0_2,
        provideBUrlData: f0_2,
        adFormatType: AdFormatType,
        metricsRecorder: com.moloco.sdk.acm.recorder.c_2,
        getCreativeType: f0_2
    ) {
        kind = 24
        primary = ShowListenerFactory.create(
            adShowListener, appLifecycleTrackerService, customUserEventBuilderService, provideSdkEvents,
            provideBUrlData, adFormatType, metricsRecorder, getCreativeType, 608
        )
        secondary = adShowListener
    }

    /**
     * Kind 5, the share handler: onMethodCall calls share on primary and keeps the pending result
     * callback in the manager in secondary.
     */
    constructor(share: Share, manager: ShareResultManager) {
        kind = 5
        primary = share
        secondary = manager
    }

    /**
     * Kind 0: getDependentWorkSpecIds queries the database in primary; secondary wraps the same
     * database in a DependencyAdapter.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        primary = database
        secondary = DependencyAdapter(database, 0)
    }

    /**
     * Kind 7: execute copies the builder in primary and runs the copy on the executor in
     * secondary; toString reports primary's url.
     */
    constructor(builder: RequestBuilder, client: RequestExecutor) {
        kind = 7
        primary = builder
        secondary = client
    }

    /**
     * Kind 17 pairs the tracker with a new kind-16 instance, which supplies a ReentrantLock and an
     * empty WorkId-to-StartToken map.
     */
    constructor(tracker: ConstraintTracker) {
        kind = 17
        val registry = AdBridgeHandler(16)
        primary = tracker
        secondary = registry
    }

    /**
     * Kind 21 stores the row in secondary only, so primary stays null.
     */
    constructor(row: SolverRow) {
        kind = 21
        secondary = row
    }

    /**
     * Kind 10: secondary is a lazy value created with LazyThreadSafetyMode.NONE, whose initializer
     * receives this instance, so it must be first read from a single thread.
     */
    constructor(view: View) {
        kind = 10
        primary = view
        secondary = lazy(LazyThreadSafetyMode.NONE, ViewInitializer(this, 18))
    }

    /**
     * Kind 13 binds the platform-views channel, kind 14 the text-input channel, and any other kind
     * the localization channel; primary holds the channel and the handler receives this instance.
     */
    constructor(messenger: BinaryMessenger, kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                val handler = CallDispatcher(this, 18)
                // This channel uses the standard binary codec, while the two channels below use
                // JsonCodec.
                val channel = MethodChannel(messenger, "flutter/platform_views", StandardCodec.shared, null)
                primary = channel
                channel.setMethodCallHandler(handler)
            }
            14 -> {
                val handler = ChannelHandler(this, 23)
                val channel = MethodChannel(messenger, "flutter/textinput", JsonCodec.shared, null)
                primary = channel
                channel.setMethodCallHandler(handler)
            }
            else -> {
                val handler = ChannelHandler(this, 19)
                val channel = MethodChannel(messenger, "flutter/localization", JsonCodec.shared, null)
                primary = channel
                channel.setMethodCallHandler(handler)
            }
        }
    }

    /**
     * Builds container pairs. Kind 3 gets a ReferenceList over 16 empty slots plus a
     * ReferenceQueue, kind 8 gets the event map and timestamp heap used by pollEvent, and kinds 16
     * and 22 get a monitor object plus the token map. Any other kind sets primary to d_2.g(false).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                primary = ReferenceList(arrayOfNulls<Reference<*>>(16))
                secondary = ReferenceQueue<Any?>()
            }
            8 -> {
                primary = LongSparseArray<MotionEvent>()
                secondary = PriorityQueue<Long>()
            }
            16 -> {
                // The token methods synchronize on this object itself rather than calling lock(),
                // so it serves only as a monitor.
                primary = ReentrantLock()
                secondary = LinkedHashMap<WorkId, StartToken>()
            }
            22 -> {
                primary = Any()
                secondary = LinkedHashMap<WorkId, StartToken>()
            }
            else -> primary = androidx.compose.runtime.d_2.g(false)
        }
    }

    /**
     * Kind 19, the serializer cache: primary computes a serializer for a class and its type
     * arguments, and get memoizes the results per class in the TypeCache in secondary.
     */
    constructor(compute: (KClass<Any>, ArrayList<KType>) -> KSerializer<Any?>?) {
        kind = 19
        primary = compute
        secondary = TypeCache()
    }

    /**
     * Delegates to kind 2, whose branch sets primary to d_2.g(false), then sets secondary to
     * d_2.g(value).
     */
    constructor(value: Any?) : this(2) {
        this.secondary = androidx.compose.runtime.d_2.g(value)
        androidx.compose.runtime.d_2.g(value)
    }

    /**
     * Rebuilds the context in primary through its builder with zzm(value) and keeps the result, so
     * later events carry it too, then sends key through logEvent.
     */
    fun appendEventCount(key: zzhx, value: Int) {
        try {
            val logEventBuilder = (primary as zzis).zzm() as zziq
            logEventBuilder.zzm(value)
            primary = logEventBuilder.zze() as zzis
            logEvent(key)
        } catch (e: Throwable) {
            // Any failure, including a cast error on an instance that is not kind 6, is only
            // logged under the BillingLogger tag.
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * The zzm(value) change is saved into primary, but zzo(index) is applied only to a local copy
     * for this one event; with index 0 the saved context is sent unchanged.
     */
    fun appendEventCountAndDuration(key: zzhx, value: Int, index: Long) {
        try {
            val logEventBuilder = (primary as zzis).zzm() as zziq
            logEventBuilder.zzm(value)
            var data = logEventBuilder.zze() as zzis
            primary = data
            if (index != 0L) {
                val logEventBuilder2 = data.zzm() as zziq
                logEventBuilder2.zzo(index)
                data = logEventBuilder2.zze() as zzis
            }
            emitLog(key, data)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * Rebuilds key with a zzja sub-builder set through zza(index) and sends it with the stored
     * context. A nonzero value is applied through zzo to a copy only, so primary never changes
     * here.
     */
    fun appendEventFlag(key: zzhx, value: Long, index: Boolean) {
        try {
            val logEventBuilder = key.zzm() as zzhv
            val logEventBuilder2 = key.zzB().zzm() as zzja
            logEventBuilder2.zza(index)
            logEventBuilder.zzn(logEventBuilder2)
            val data = logEventBuilder.zze() as zzhx
            var data2 = primary as zzis
            if (value != 0L) {
                val logEventBuilder3 = (primary as zzis).zzm() as zziq
                logEventBuilder3.zzo(value)
                data2 = logEventBuilder3.zze() as zzis
            }
            emitLog(data, data2)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * Combines appendEventCount with appendEventFlag: zzm(value) is saved into primary first, then
     * key gets the flag, and a nonzero index is applied to a copy of the saved context.
     */
    fun appendEventWithFlags(key: zzhx, value: Int, index: Long, hashCode: Boolean) {
        try {
            val logEventBuilder = (primary as zzis).zzm() as zziq
            logEventBuilder.zzm(value)
            primary = logEventBuilder.zze() as zzis

            val logEventBuilder2 = key.zzm() as zzhv
            val logEventBuilder3 = key.zzB().zzm() as zzja
            logEventBuilder3.zza(hashCode)
            logEventBuilder2.zzn(logEventBuilder3)
            val data = logEventBuilder2.zze() as zzhx
            // Reads primary after the update above, so the context sent already includes value.
            var data2 = primary as zzis
            if (index != 0L) {
                val logEventBuilder4 = (primary as zzis).zzm() as zziq
                logEventBuilder4.zzo(index)
                data2 = logEventBuilder4.zze() as zzis
            }
            emitLog(data, data2)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * Follows the same steps as appendEventFlag for a zzib key, through zzA and a zzhz builder,
     * and sends the result through emitSubLog.
     */
    fun appendSubEvent(key: zzib, value: Long, index: Boolean) {
        try {
            val logEventBuilder = key.zzm() as zzhz
            val logEventBuilder2 = key.zzA().zzm() as zzja
            logEventBuilder2.zza(index)
            logEventBuilder.zzm(logEventBuilder2)
            val data = logEventBuilder.zze() as zzib
            var data2 = primary as zzis
            if (value != 0L) {
                val logEventBuilder3 = (primary as zzis).zzm() as zziq
                logEventBuilder3.zzo(value)
                data2 = logEventBuilder3.zze() as zzis
            }
            emitSubLog(data, data2)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * Wraps the stored context and billingEvent in one zzji record and sends it on the transport;
     * any failure, including a cast error, is only logged.
     */
    fun logBillingRecord(billingEvent: zzjo) {
        try {
            val logBillingRecord = (secondary) as BillingTransport
            val billingEventBuilder = zzji.zzc()
            billingEventBuilder.zzn(primary as zzis)
            billingEventBuilder.zzo(billingEvent)
            logBillingRecord.send(billingEventBuilder.zze() as zzji)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * A null key returns before a record is built. The context is passed to zzn without a null
     * check.
     */
    fun emitLog(benchmarkHandle: zzhx?, animationClass: zzis?) {
        if (benchmarkHandle == null) {
            return
        }
        try {
            val builder = zzji.zzc()
            builder.zzn(animationClass)
            builder.zza(benchmarkHandle)
            val emitLog = builder.zze() as zzji
            (secondary as BillingTransport).send(emitLog)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * Works like emitLog, but attaches the key through zzl; a null key returns before a record is
     * built.
     */
    fun emitSubLog(animationClass: zzib?, durationMillis: zzis?) {
        if (animationClass == null) {
            return
        }
        try {
            val builder = zzji.zzc()
            builder.zzn(durationMillis)
            builder.zzl(animationClass)
            (secondary as BillingTransport).send(builder.zze() as zzji)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Kind 24 only logs, and kind 25 calls a() on primary only when primary is not null. Every
     * other kind casts primary to the template ad c_2, launches a collector coroutine built from
     * its renderer and hub, and then calls a() on secondary.
     */
    override fun a() {
        when (kind) {
            24 -> {
                MolocoLogger.debug(
                    "InternalAdShowListenerImpl",
                    "onCloseOrSkipButtonShown triggered in InternalAdShowListenerImpl"
                )
            }
            25 -> {
                (primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2?)?.a()
            }
            else -> {
                MolocoLogger.info(
                    "WebviewAd",
                    "Ad load successful, start collecting playlist item displaying events"
                )
                val webviewAd = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.c_2
                val renderer = webviewAd.c
                val communicationHub = webviewAd.b
                val collector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.h_2(
                    renderer, communicationHub, null
                )
                CoroutineExceptions.launch(renderer.d, null, null, collector, 3)
                (secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2).a()
            }
        }
    }
    /**
     * Kind 25 forwards to primary, and any other kind forwards to secondary. Unlike a(), a null
     * listener here throws.
     */
    override fun b(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        when (kind) {
            25 -> {
                (primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2)
                    .b(internalError)
            }
            else -> {
                (secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2)
                    .b(internalError)
            }
        }
    }
    /**
     * Reads secondary as the sorted times and primary as a parallel array of cues at the same
     * indices. The index comes from binarySearchFloor; -1 and the EMPTY cue both give an empty
     * list, and any other cue is returned as a one-element list.
     */
    override fun cuesAt(target: Long): List<Any?> {
        val a = SearchUtil.binarySearchFloor(secondary as LongArray, target, false)
        if (a != -1) {
            val categories = primary as Array<Cue>
            val category = categories[a]
            if (category != Cue.EMPTY) {
                return Collections.singletonList(category)
            }
        }
        return Collections.emptyList()
    }
    /**
     * Both bounds are checked, so index must lie in 0 until timeCount(); with three times, index 3
     * fails checkArgument.
     */
    override fun timeAt(index: Int): Long {
        Checks.checkArgument(index >= 0)
        val times = secondary as LongArray
        Checks.checkArgument(index < times.size)
        return times[index]
    }
    override fun timeCount(): Int =
        (secondary as LongArray).size
    /**
     * Encodes value with the codec of the channel that owns the incoming handler in secondary,
     * then hands the bytes to the BinaryReply in primary.
     */
    override fun reply(value: Any?) {
        val encoded = (((secondary as IncomingHandler).owner as BasicChannel).codec as MessageCodec).encode(value)
        (primary as BinaryReply).reply(encoded)
    }
    /**
     * The wrapped provider is always asked for null, whatever integer is. While the cursor's
     * currentIndex is negative those base values are returned alone; otherwise the values built
     * from the cursor at that index are appended to them.
     */
    override fun valuesFor(integer: Int?): List<Any?> {
        val base = (primary as ValueProvider).valuesFor(null)
        val aggregator = secondary as SlotCursor
        val index = aggregator.currentIndex
        if (index < 0) return base
        return base + android.support.v4.media.session.b_2.m(
            aggregator, integer, index, aggregator.locate(index, aggregator.base)
        )
    }
    /**
     * The lookup has two levels: the class key selects a CacheEntry in the TypeCache, and the list
     * of TypeKey wrappers for the type arguments selects the memoized Result inside that entry.
     */
    override fun get(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<Any?>?> {
        val cached = (secondary as TypeCache).get(J_2.t(key))
        val reference = cached as LazyReference
        val existing = reference.reference.get()
        // When the held reference yields null, getOrSet installs an entry from CacheEntryFactory,
        // and that entry starts with no stored results.
        val entry = (existing ?: reference.getOrSet(CacheEntryFactory())) as CacheEntry
        val projections = ArrayList<TypeKey>(types.size)
        for (type in types) {
            projections.add(TypeKey(type))
        }
        val serializers = entry.serializers as ConcurrentHashMap<Any, Result<KSerializer<Any?>?>>
        // The whole Result is stored, so a computation that threw is cached as a failure and
        // returned again for the same types without a retry. Under concurrent calls the
        // computation can run more than once, but the map keeps the first Result stored.
        return serializers.getOrPut(projections) {
            runCatching {
                (primary as (KClass<Any>, ArrayList<KType>) -> KSerializer<Any?>?).invoke(key, types)
            }
        }
    }

    /**
     * Passes key and value unchanged to the two-argument function in primary and returns whatever
     * it yields as the merged value.
     */
    override fun merge(key: MergeKey, value: Any?): Any? {
        val lambda = primary as (Any?, Any?) -> Any?
        return lambda.invoke(key, value)
    }

    /**
     * Kind 25 ignores timeoutError. It maps the creative type from secondary through the switch
     * map and reports the matching banner timeout error to primary. Any other kind forwards
     * timeoutError to secondary.
     */
    override fun j(timeoutError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        when (kind) {
            25 -> {
                val adInfo = secondary as e0_2
                val a = adInfo.getCreativeType()
                // A null creative type becomes -1, which only logs an error with a fresh
                // Throwable.
                val creativeType: Int = when (a) {
                    null -> -1
                    else -> W_2.`$SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$adrenderer$n_2`[a.ordinal]
                }
                val listener = primary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2
                when (creativeType) {
                    -1 -> MolocoLogger.error(adInfo.p, "creativeType is null", Throwable())

                    1 -> {
                        listener.j(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }

                    2 -> {
                        listener.j(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }

                    3 -> {
                        listener.j(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                    }

                    // Switch values 4, 5 and 6 are only logged, so no timeout error reaches the
                    // listener.
                    4, 5, 6 -> {
                        MolocoLogger.error(
                            adInfo.p,
                            "Template creative types should not be used with AggregatedBanner. Use TemplateBannerView instead."
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> (secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2).j(timeoutError)
        }
    }
    override fun handleEmoji(source: CharSequence, start: Int, end: Int, inlineWidgetSpan: EmojiInfo): Boolean {
        // When bit value 4 is set in the flags, the method returns true without adding a span.
        if ((inlineWidgetSpan.flags and 4) > 0) {
            return true
        }
        // The builder is created on the first emoji only; it wraps source directly when source is
        // already Spannable, and later calls add to the same builder.
        if (primary as SpannableBuilder? == null) {
            val spannableString = if (source is Spannable) source else SpannableString(source)
            primary = SpannableBuilder(spannableString)
        }
        val indicationNodeFactory = EmojiSpan(inlineWidgetSpan)
        val spannableString2 = (primary) as SpannableBuilder
        spannableString2.setSpan(indicationNodeFactory, start, end, 33)
        return true
    }

    /**
     * Meant for kind 24, whose primary is the listener from ShowListenerFactory cast to q0_2.
     */
    fun forwardInternalError(internalError: com.moloco.sdk.internal.r_2) {
        ((primary) as q0_2).a(internalError)
    }
    /**
     * Returns the builder that handleEmoji filled, or null when no span was added.
     */
    override fun getResult(): Any? {
        val spanned = primary as SpannableBuilder?
        return spanned
    }

    /**
     * Completes the Task found in the response's coroutine context, passes the response content to
     * W_2.b with any failure ignored, and then waits for the task to join.
     */
    suspend fun updateState(response: Response) {
        // The context must hold a Task element; otherwise the !! throws a NullPointerException.
        val element = response.coroutineContext.get(Task.Key)!!
        val task = element as CompletableTask
        (task as TaskImpl).complete()
        try {
            io.ktor.utils.io.W_2.b(response.content())
        } catch (e: Throwable) {
            // A failure while cancelling the body does not stop the cleanup.
        }
        (task as TaskSupport).join()
    }

    /**
     * Reads under the same monitor as the other token methods, so the check cannot interleave with
     * their puts or removes.
     */
    fun containsRequest(id: WorkId): Boolean {
        val text: Boolean
        synchronized(primary!!) {
            text = (secondary as LinkedHashMap<WorkId, StartToken>).containsKey(id)
        }
        return text
    }
    /**
     * Each call first settles the previous pending callback. If ready was true it is cleared;
     * otherwise the old callback, if any, receives the unavailable result. In both cases result
     * becomes the new pending callback.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        val it = call.arguments
        // Non-map arguments throw before any callback state changes.
        if (it !is Map<*, *>) {
            throw IllegalArgumentException("Map arguments expected")
        }
        val sharePlus = (secondary as ShareResultManager)
        val c = sharePlus.ready
        if (c.compareAndSet(true, false)) {
            SharePlusPendingIntent.a = ""
            c.set(false)
            sharePlus.callback = result as ResultCallback
        } else {
            val f = sharePlus.callback
            f?.success("dev.fluttercommunity.plus/share/unavailable")
            SharePlusPendingIntent.a = ""
            c.set(false)
            sharePlus.callback = result as ResultCallback
        }
        try {
            // Only "share" is handled; any other method name answers notImplemented.
            when (call.method) {
                "share" -> {
                    val lambda = ((primary) as Share)
                    lambda.share(call.arguments!! as Map<String?, Any>)
                }
                else -> (result as ResultCallback).notImplemented()
            }
        } catch (e: Throwable) {
            // On failure ready is set back to true and the pending callback is dropped, so the
            // next call takes the first branch and sends no unavailable result to this one.
            sharePlus.ready.set(true)
            sharePlus.callback = null
            val message = e.message
            (result as ResultCallback).error("Share failed", message, e)
        }
        return
    }
    /**
     * Finds the ad id by identity: it is the key of the first entry in the manager's ads map whose
     * unit is the same object as secondary, and it is sent as null when nothing matches.
     */
    override fun onPaidEvent(adValue: AdValue) {
        val precisionType = adValue.precisionType
        val currencyCode = adValue.currencyCode
        val valueMicros = adValue.valueMicros
        val typedPlatformUiEvent = (primary as AdInstanceManager)
        val adData = HashMap<String, Any?>()
        val adId = (typedPlatformUiEvent.ads as HashMap<Int, AdUnit>).entries
            .firstOrNull { it.value === secondary }?.key
        adData["adId"] = adId
        adData["eventName"] = "onPaidEvent"
        adData["valueMicros"] = valueMicros
        adData["precision"] = precisionType
        adData["currencyCode"] = currencyCode
        typedPlatformUiEvent.sendEvent(adData)
    }
    /**
     * Copies primary into a new builder, so the stored builder is never executed or changed, runs
     * the copy on secondary, and passes the call through b_2.C. updateState runs on the original
     * call's response, and the response of the passed call is returned.
     */
    suspend fun execute(): Response {
        try {
            val builder = RequestBuilder()
            val source = primary as RequestBuilder
            builder.executionContext = source.executionContext
            builder.copyFrom(source)
            val call = (secondary as RequestExecutor).execute(builder) as ClientCall
            val saved = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2.C(call) as ClientCall
            val savedResponse = saved.response()
            val originalResponse = call.response()
            updateState(originalResponse)
            return savedResponse
        } catch (e: CancellationException) {
            throw Cancellations.unwrap(e)
        }
    }
    /**
     * A null id binds SQL NULL, and because prerequisite_id=NULL is never true in SQL, that case
     * returns an empty list.
     */
    fun getDependentWorkSpecIds(id: String?): ArrayList<String?> {
        val table = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (id == null) {
            table.bindNull(1)
        } else {
            table.bindString(1, id)
        }
        val db: Database = primary as WorkDatabase_Impl
        db.ensureReady()
        val temp0 = CursorQueries.query(db, table)
        try {
            // Rows with a NULL work_spec_id are kept as null entries rather than skipped.
            val records = ArrayList<String?>(temp0.getCount())
            while (temp0.moveToNext()) {
                records.add(if (temp0.isNull(0)) null else temp0.getString(0))
            }
            return records
        } finally {
            temp0.close()
            table.release()
        }
    }

    /**
     * Meant for kind 24; passes molocoAd to b on the q0_2 listener in primary.
     */
    fun forwardAdShown(molocoAd: MolocoAd) {
        (primary as q0_2).b(molocoAd)
    }

    /**
     * Meant for kind 24; passes molocoAd to c on the q0_2 listener in primary.
     */
    fun forwardAdHidden(molocoAd: MolocoAd) {
        (primary as q0_2).c(molocoAd)
    }

    /**
     * Kind 7 gives HttpStatement[url]. Kind 21 lists the nine strengths of the solver variable in
     * primary and then appends the variable itself, skipping the loop when primary is null. Other
     * kinds fall back to Object.toString.
     */
    override fun toString(): String {
        when (kind) {
            7 -> {
                val line = (primary as RequestBuilder).url
                val line2 = "HttpStatement[" + line + "]"
                return line2
            }

            21 -> {
                val variable = primary as SolverVariable?
                var text = "[ "
                if (variable != null) {
                    for (index in 0 until 9) {
                        text = StringBuilders.from(text)
                            .append((primary as SolverVariable).strengths[index])
                            .append(" ").toString()
                    }
                }
                return StorageUtils.builderOf(text, "] ").append(primary as SolverVariable?).toString()
            }

            else -> return super.toString()
        }
    }
    /**
     * Secondary is a min-heap of ids and primary maps those ids to events. Every queued id below
     * element.id is dropped along with its event, then the event at exactly that id is removed and
     * returned, or null when there is none. Example: with queued 3, 5 and 8 and id 5, the method
     * drops 3, takes 5 and leaves 8.
     */
    fun pollEvent(element: TrackedEventId): MotionEvent? {
        var lookup: PriorityQueue<Long>
        var result: LongSparseArray<MotionEvent>
        var timestamp: Long
        while (true) {
            lookup = secondary as PriorityQueue<Long>
            val empty = lookup.isEmpty()
            result = primary as LongSparseArray<MotionEvent>
            timestamp = element.id
            if (empty || lookup.peek() >= timestamp) {
                break
            }
            result.remove(lookup.poll())
        }
        if (!lookup.isEmpty() && lookup.peek() == timestamp) {
            lookup.poll()
        }
        val event = result.get(timestamp)
        result.remove(timestamp)
        return event
    }
    /**
     * Removes the token under the shared monitor and returns null when id had none.
     */
    fun removeRequest(id: WorkId): StartToken? {
        val query: StartToken?
        synchronized(primary!!) {
            query = (secondary as LinkedHashMap<WorkId, StartToken>).remove(id)
        }
        return query
    }
    /**
     * Matching entries are copied first and removed afterwards, because removing while iterating
     * the map's entries would throw ConcurrentModificationException. The returned tokens keep the
     * map's insertion order.
     */
    fun removeByWorkSpec(workSpecId: String): List<StartToken> {
        val entries: List<StartToken>
        synchronized(primary!!) {
            val unboundEntry = (secondary as LinkedHashMap<WorkId, StartToken>).entries
            val arr = LinkedHashMap<WorkId, StartToken>()
            for (tuple in unboundEntry) {
                if (tuple.key.workSpecId == workSpecId) {
                    arr[tuple.key] = tuple.value
                }
            }
            for (key in arr.keys) {
                (secondary as LinkedHashMap<WorkId, StartToken>).remove(key)
            }
            entries = arr.values.toList()
        }
        return entries
    }
    /**
     * Returns the existing token for id or inserts a new StartToken(id). The check and the insert
     * happen under one monitor, so concurrent callers get the same token for the same id.
     */
    fun getOrCreateRequest(id: WorkId): StartToken {
        val token: StartToken
        synchronized(primary!!) {
            val tokens = secondary as LinkedHashMap<WorkId, StartToken>
            var existing = tokens.get(id)
            if (existing == null) {
                existing = StartToken(id)
                tokens.put(id, existing)
            }
            token = existing
        }
        return token
    }

    /**
     * Sends event with the current context unchanged; unlike the append methods it does not
     * rebuild primary.
     */
    fun logEvent(event: zzhx) {
        try {
            val data = primary as zzis
            emitLog(event, data)
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "Unable to log.", e)
        }
    }
    /**
     * Chooses the stream to expose from the current item in primary. Each of the types A_2 to D_2
     * yields its own stream, a null item falls back to the mutable stream in secondary, and any
     * other type throws.
     */
    override fun l(): StateStream {
        val eventFlow = (primary as MutableStateStream).value as E_2?
        if (eventFlow is A_2) {
            return (eventFlow.a.h.d) as ReadOnlyStateStream
        } else if (eventFlow is B_2) {
            return (eventFlow.a.d.d) as ReadOnlyStateStream
        } else if (eventFlow is C_2) {
            return (eventFlow.a.w.f) as MutableStateStream
        } else if (eventFlow is D_2) {
            return ((eventFlow).a.l())
        } else if (eventFlow != null) {
            throw NoWhenBranchMatchedException()
        } else {
            return secondary as MutableStateStream
        }
    }

    /**
     * Returns the binarySearchCeil index in the times in secondary, or -1 when that index equals
     * the array size; with three times, a result of 3 gives -1.
     */
    override fun findIndex(target: Long): Int {
        val scrollItem: LongArray = secondary as LongArray
        val scrollExtent = SearchUtil.binarySearchCeil(scrollItem, target, false)
        return if (scrollExtent < scrollItem.size) scrollExtent else -1
    }

    companion object {
        @JvmField
        var bridge: AdBridgeHandler? = null

        /**
         * Starts the map with the text entry, then passes each pair of bounds with its two key
         * names to BitMixer.putPair.
         */
        @JvmStatic
        fun textEditingState(text: String?, selectionBase: Int, selectionExtent: Int, composingBase: Int, composingExtent: Int): HashMap<String, Any?> {
            val data = StorageUtils.singleEntryMap("text", text)
            BitMixer.putPair(selectionBase, data, "selectionBase", selectionExtent, "selectionExtent")
            BitMixer.putPair(composingBase, data, "composingBase", composingExtent, "composingExtent")
            return data
        }

        /**
         * The status entry is always added, even when status is null, while message is added only
         * when it is not null.
         */
        @JvmStatic
        fun statusMessage(status: String?, message: String?): HashMap<String, Any?> {
            val data = StorageUtils.singleEntryMap("status", status)
            if (message != null) {
                data.put("message", message)
            }
            return data
        }
    }
}
