/*
 * Implements many unrelated callback, listener and handler interfaces in one class: the
 * constructor fixes an owner object and an integer kind, and methods that use owner cast it to the
 * type their role needs, so calling a method meant for another role throws ClassCastException.
 * Many methods forward an event straight to owner, such as renderer frame events, ad display
 * events, a bidding token or a display. Others carry their own logic: building track names from
 * resource strings, dispatching channel method calls, searching a character tree, updating an
 * atomic store state through compare-and-set, and streaming a download response into the task's
 * file. Only onMethodCall reads kind; every other method relies on owner alone.
 */
package app.bridge

import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.work.impl.WorkDatabase_Impl
import callbacks.ResultCallback
import channels.BinaryMessageHandler
import channels.MethodCall
import channels.MethodCallHandler
import channels.MethodResult
import channels.StandardCodec
import chartree.CharTreeNode
import checks.Checks
import com.bytedance.sdk.component.ypw.emc.cf
import com.bytedance.sdk.component.ypw.emc.qh
import com.bytedance.sdk.component.ypw.emc.xq
import com.bytedance.sdk.component.ypw.emc.ypw_2
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import datastore.DataState
import datastore.FinalState
import datastore.ReadErrorState
import datastore.StoreState
import datastore.UnexpectedState
import datastore.UninitializedState
import display.DisplayHelper
import downloads.DownloadTask
import emojicompat.EmojiSupport
import emojistate.LoadedStateCallback
import errors.UnreachableBranchException
import flow.AtomicState
import flow.AtomicStates
import format.TrackFormat
import frames.FrameReleaseHelper
import handlers.HandlerOwner
import media.DeviceInfo
import media.MediaTypes
import mediation.InterstitialAdapter
import messaging.BinaryReply
import messaging.MessageHost
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import platform.ChannelResult
import platform.PlatformViewCreationRequest
import platform.PlatformViewResizeRequest
import platform.PlatformViewTouch
import platform.PlatformViewsHandler
import playback.PlaybackHook
import player.PlayerHook
import plugins.ChannelDelegate
import renderer.FirstFrameNotifier
import renderer.VideoEventDispatcher
import renderer.VideoRenderer
import renderer.VideoSinkListener
import scribe.ScribeTarget
import settings.DownloadSettings
import state.ValueState
import subtitle.TimedCues
import values.ConstantState
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

// One class serving many roles; kind selects which role an instance plays.
class InitCallback(@JvmField var owner: Any?, @JvmField val kind: Int) :
    DisplayHelper, MethodCallHandler, VideoSinkListener, BiddingTokenCallback,
    PAGInterstitialAdInteractionListener, TimedCues, BinaryMessageHandler,
    PlayerHook, xq, PlaybackHook, AdShowListener {

    /**
     * Kind 10: owner is the root node that search walks from.
     */
    constructor(root: CharTreeNode) : this(root, 10)

    /**
     * Kind 0, with the database as owner.
     */
    constructor(database: WorkDatabase_Impl) : this(database, 0) {
        InsertionAdapter(database, 3)
    }

    /**
     * Kind 15: owner is the Resources that buildRoleLabel, getTrackName and joinNonEmpty read
     * strings from, and that buildLabel reaches through joinNonEmpty.
     */
    constructor(resources: Resources) : this(resources, 15)

    /**
     * Kind 22: the flag is wrapped in a new AtomicBoolean, which becomes owner.
     */
    constructor(initialValue: Boolean) : this(AtomicBoolean(initialValue), 22)

    /**
     * Owner is chosen from kind alone: 11 gets an atomic state starting at UninitializedState,
     * which currentState and updateState read and replace; 13 gets an empty AtomicReference; 14
     * gets no owner; any other kind gets an a_2 built with 0.
     */
    constructor(kind: Int) : this(
        when (kind) {
            11 -> AtomicStates.of(UninitializedState.INSTANCE)
            13 -> AtomicReference<Any?>(null)
            // With a null owner, the ad methods that cast owner to a nullable
            // InterstitialAdShowListener skip forwarding instead of throwing.
            14 -> null
            else -> com.moloco.sdk.internal.publisher.nativead.parser.a_2(0)
        },
        kind
    )

    /**
     * Kind 25: the EditText is wrapped in a TaskRelay, which becomes owner.
     */
    constructor(text: EditText) : this(TaskRelay(text), 25)

    /**
     * Together with getEventTimeCount and getEventTime this describes a single cue event at time
     * 0; returning -1 reports that no event follows any given time, and getCues returns the owner
     * list for every time.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return -1
    }

    /**
     * The listener gets the default display of the owner WindowManager at once; no reference to
     * the listener is kept, so unregister has nothing to release.
     */
    override fun register(listener: FrameReleaseHelper) {
        listener.onDefaultDisplayChanged((owner as WindowManager).getDefaultDisplay())
    }

    override fun getCues(timeUs: Long): List<*> {
        return owner as List<*>
    }

    override fun getEventTime(index: Int): Long {
        return 0L
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    /**
     * The task fails with code 30000 and the exception's message, which may be null.
     */
    override fun emc(call: ypw_2?, error: IOException) {
        val message = error.message
        DownloadTask.fail(owner as DownloadTask, 30000, message)
    }

    override fun unregister() {
    }

    override fun onMessage(message: ByteBuffer, reply: BinaryReply) {
        StandardCodec.decodeMessage(message)
        owner as MessageHost
    }

    /**
     * Builds a label from the language display name joined with the role label; when both are
     * empty, format.label is used, and when that is empty too the result is "". Example: language
     * "und" with no role flags gives format.label.
     */
    fun buildLabel(format: TrackFormat): String {
        var displayName: String
        val language = format.language
        // An empty language or "und" contributes no name, so the label then comes from the role
        // flags or format.label alone.
        displayName = if (TextUtils.isEmpty(language) || "und" == language) {
            ""
        } else {
            val sdkInt = DeviceInfo.SDK_INT
            val locale: Locale
            // From API 21 the language is parsed as a BCP 47 tag, so "pt-BR" yields both language
            // and region; older versions treat the whole string as a language code.
            if (sdkInt >= 21) {
                locale = Locale.forLanguageTag(language)
            } else {
                locale = Locale(language)
            }
            val displayLocale: Locale
            // The name is rendered for the user's display locale, e.g. language "fr" shown to an
            // English display locale becomes "French".
            if (sdkInt >= 24) {
                displayLocale = Locale.getDefault(Locale.Category.DISPLAY)
            } else {
                displayLocale = Locale.getDefault()
            }
            val name: String = locale.getDisplayName(displayLocale)
            if (!TextUtils.isEmpty(name)) {
                try {
                    // Only the first code point is uppercased, in the display locale, so a leading
                    // surrogate pair stays whole; "français" becomes "Français".
                    val offsetByCodePoints =
                        name.offsetByCodePoints(0, 1)
                    name.substring(0, offsetByCodePoints).uppercase(
                        displayLocale
                    ) + name.substring(offsetByCodePoints)
                } catch (e: IndexOutOfBoundsException) {
                    name
                }
            } else {
                ""
            }
        }
        // joinNonEmpty drops whichever part is empty, so the label can be just the language, just
        // the role text, or both combined by the format string.
        var label: String = joinNonEmpty(displayName, buildRoleLabel(format))
        if (TextUtils.isEmpty(label)) {
            val formatLabel = format.label
            if (!TextUtils.isEmpty(formatLabel)) {
                label = formatLabel
            } else {
                label = ""
            }
        }
        return label
    }

    override fun onFirstFrameRendered() {
        val renderer = owner as VideoRenderer
        // Throws if no surface is set, before the dispatcher or the first-frame flag is touched.
        Checks.checkStateNotNull(renderer.displaySurface)
        val surface: Surface = renderer.displaySurface
        val dispatcher: VideoEventDispatcher = renderer.eventDispatcher
        val handler: Handler? = dispatcher.handler
        if (handler != null) {
            // The timestamp is taken here, not when the notifier later runs on the handler.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            handler.post(FirstFrameNotifier(dispatcher, surface, elapsedRealtime, 0))
        }
        // Set even when the dispatcher has no handler, in which case no notification is posted.
        renderer.renderedFirstFrame = true
    }

    override fun onFrameDropped() {
        (owner as VideoRenderer).updateDroppedBufferCounters(0, 1)
    }

    /**
     * Joins one resource string per set role bit, in the order 2, 4, 8, then 0x440, each through
     * joinNonEmpty. Example: roleFlags 0x6 joins the bit-2 string and the bit-4 string; roleFlags
     * 0x400 alone gives just the 0x440 string; 0 gives "".
     */
    fun buildRoleLabel(format: TrackFormat): String {
        var label: String
        val isAlternate = format.roleFlags and 2
        val resources = owner as Resources
        val string: String = if (isAlternate != 0) {
            resources.getString(2131886208)
        } else {
            ""
        }
        val roleFlags = format.roleFlags
        if ((roleFlags and 4) != 0) {
            label = joinNonEmpty(string, resources.getString(2131886211))
        } else {
            label = string
        }
        if ((roleFlags and 8) != 0) {
            label = joinNonEmpty(label, resources.getString(2131886210))
        }
        // 0x440 covers two bits, 0x40 and 0x400; either one alone adds the same string, and both
        // together add it only once.
        if ((roleFlags and 0x440) != 0) {
            label = joinNonEmpty(label, resources.getString(2131886209))
        }
        return label
    }

    /**
     * Valid only for an owner holding an AtomicState, as kind 11 sets up; the stored value must be
     * a StoreState or the cast throws.
     */
    fun currentState(): StoreState {
        return (owner as AtomicState).getValue() as StoreState
    }

    /**
     * When the emoji support load state equals 1, a fixed true state is returned at once.
     * Otherwise a state created from FALSE through g is returned, after a LoadedStateCallback
     * holding that state and this instance is registered with the emoji support.
     */
    fun fontLoadState(): ValueState {
        val emojiSupport = EmojiSupport.get()
        if (emojiSupport.getLoadState() == 1) {
            return ConstantState(true, 2)
        }
        val loaded = androidx.compose.runtime.d_2.g(java.lang.Boolean.FALSE)
        emojiSupport.registerInitCallback(LoadedStateCallback(loaded, this))
        return loaded
    }

    /**
     * Names a track from its format. The track type comes from the sample MIME type and is
     * inferred when that gives -1. Video names join role label, resolution and bitrate; audio
     * names join language label, channel layout and bitrate; every other type uses buildLabel
     * alone. An empty result falls back to a fixed resource string.
     */
    fun getTrackName(format: TrackFormat): String {
        var trackType: Int = MediaTypes.getTrackType(format.sampleMimeType)
        val channelCount = format.channelCount
        val height = format.height
        val width = format.width
        // Inference order: the first video codec in codecs gives 2, else the first audio codec
        // gives 1, else a known width or height gives 2, else a known channel count or sample rate
        // gives 1, else the type stays -1.
        if (trackType == -1) {
            val codecs = format.codecs
            var videoMimeType: String? = null
            if (codecs != null) {
                // codecs is split at commas with any surrounding whitespace, and the first codec
                // whose MIME type counts as video wins; a null codecs string skips the scan.
                for (codec in splitByRegex(codecs, "(\\s*,\\s*)")) {
                    val mimeType = MediaTypes.getMediaMimeType(codec)
                    if (mimeType != null && MediaTypes.isVideo(mimeType)) {
                        videoMimeType = mimeType
                        break
                    }
                }
            }

            if (videoMimeType == null) {
                var audioMimeType: String? = null
                if (codecs != null) {
                    for (codec in splitByRegex(codecs, "(\\s*,\\s*)")) {
                        val mimeType = MediaTypes.getMediaMimeType(codec)
                        if (mimeType != null && MediaTypes.isAudio(mimeType)) {
                            audioMimeType = mimeType
                            break
                        }
                    }
                }
                if (audioMimeType == null) {
                    // Only both dimensions being -1 rules out video; e.g. width 1280 with height
                    // -1 still gives type 2.
                    trackType = if (width == -1 && height == -1) {
                        if (channelCount != -1 || format.sampleRate != -1) {
                            1
                        } else {
                            -1
                        }
                    } else {
                        2
                    }
                } else {
                    trackType = 1
                }
            } else {
                trackType = 2
            }
        }
        val resources = owner as Resources
        val name: String
        val bitrate = format.bitrate
        // Resolution appears only when both width and height are known; the bitrate is divided by
        // 1E06 before formatting, e.g. 2500000 becomes 2.5.
        if (trackType == 2) {
            name = joinNonEmpty(
                buildRoleLabel(format),
                if (width != -1 && height != -1) resources.getString(2131886207, width, height) else "",
                if (bitrate != -1) resources.getString(2131886205, bitrate / 1E06f) else ""
            )
        } else if (trackType == 1) {
            name = joinNonEmpty(
                buildLabel(format),
                if (channelCount != -1 && channelCount >= 1) {
                    // The channel count picks a resource for 1, 2, 6 or 7, and 8, and a shared one
                    // for every other count such as 3 or 5; counts below 1 add nothing.
                    when (channelCount) {
                        1 -> resources.getString(2131886206)
                        2 -> resources.getString(2131886217)
                        6, 7 -> resources.getString(2131886219)
                        8 -> resources.getString(2131886220)
                        else -> resources.getString(2131886218)
                    }
                } else {
                    ""
                },
                if (bitrate != -1) resources.getString(2131886205, bitrate / 1E06f) else ""
            )
        } else {
            // Tracks of type -1, or any type other than 1 and 2, get buildLabel only, which is
            // non-empty only when language, role flags or format.label supply text.
            name = buildLabel(format)
        }
        // e.g. an unknown-type track with no language, no role flags and no label gets the
        // fallback string.
        return if (name.isEmpty()) resources.getString(2131886221) else name
    }

    /**
     * Empty input yields an empty list; otherwise the value is trimmed first, so " a , b " splits
     * into "a" and "b".
     */
    private fun splitByRegex(value: String, regex: String): List<String> {
        return if (TextUtils.isEmpty(value)) emptyList() else value.trim().split(Regex(regex))
    }

    /**
     * Empty parts are skipped anywhere; the first non-empty part is taken as is, and each later
     * one is merged with what is joined so far through a two-argument resource format. Example:
     * ("", "A", "B") gives format(A, B); a single non-empty part needs no resource lookup.
     */
    fun joinNonEmpty(vararg parts: String): String {
        var joined: String = ""
        for (part in parts) {
            if (part.isNotEmpty()) {
                joined = if (TextUtils.isEmpty(joined)) {
                    part
                } else {
                    (owner as Resources).getString(2131886204, joined, part)
                }
            }
        }
        return joined
    }

    /**
     * Forwarded only when owner is a non-null InterstitialAdShowListener; onAdHidden,
     * onAdShowFailed and onAdShowSuccess follow the same rule, so a null owner makes all four
     * no-ops.
     */
    override fun onAdClicked(molocoAd: MolocoAd) {
        val listener = owner as InterstitialAdShowListener?
        if (listener != null) {
            listener.onAdClicked(molocoAd)
        }
    }

    /**
     * Dismissal is reported as a close only when the adapter has a mediation callback.
     */
    override fun onAdDismissed() {
        val callback: MediationAdCallback? = (owner as InterstitialAdapter).adCallback
        if (callback != null) {
            callback.onAdClosed()
        }
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        val listener = owner as InterstitialAdShowListener?
        if (listener != null) {
            listener.onAdHidden(molocoAd)
        }
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        val listener = owner as InterstitialAdShowListener?
        if (listener != null) {
            listener.onAdShowFailed(molocoAdError)
        }
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        val listener = owner as InterstitialAdShowListener?
        if (listener != null) {
            listener.onAdShowSuccess(molocoAd)
        }
    }

    /**
     * Opening and impression are reported together, opening first, and only when a callback is
     * set; the impression call reads adCallback from the adapter again.
     */
    override fun onAdShowed() {
        val adapter = owner as InterstitialAdapter
        val callback: MediationAdCallback? = adapter.adCallback
        if (callback != null) {
            callback.onAdOpened()
            adapter.adCallback.reportAdImpression()
        }
    }

    /**
     * The collected token is passed on as the signal's success value.
     */
    override fun onBiddingTokenCollected(token: String) {
        (owner as SignalCallbacks).onSuccess(token)
    }

    /**
     * Kind selects the channel protocol: 3 handles the SDK-initialization callback, 16 only checks
     * that owner is a HandlerOwner, 17 handles cursor changes, 18 platform views, 19 stylus
     * handwriting, and any kind not listed handles spell checking.
     */
    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        when (kind) {
            3 -> {
                // The result is not answered here; it is stored with the initializer in a new
                // TaskRelay assigned to the static field e of e_2, replacing any earlier value.
                if (call.method == "initSdkCallback") {
                    val initializer = owner as SdkInitializer
                    Log.d("SDKInit", "initSdkCallback set callback")
                    com.lormeto.cyfsecurity.e_2.e = TaskRelay(initializer, result as ChannelResult, false, 4)
                } else {
                    (result as ChannelResult).notImplemented()
                }
                return
            }
            16 -> {
                owner as HandlerOwner
                return
            }
            17 -> {
                val bridge = owner as ChannelDelegate
                // Without a delegate the call returns without any reply.
                if ((bridge.delegate as ChannelDelegate?) != null) {
                    val method: String = call.method
                    try {
                        if (method == "activateSystemCursor") {
                            // The "kind" argument is read from a HashMap; a delegate failure is
                            // reported as an error and returns at once, so success is sent only
                            // after activation completes.
                            val cursorKind = (call.arguments as HashMap<*, *>)["kind"] as String?
                            try {
                                (bridge.delegate as ChannelDelegate).activateSystemCursor(cursorKind)
                            } catch (e: Exception) {
                                val message: String = "Error when setting cursors: " + e.message
                                (result as ChannelResult).error("error", message, null)
                                return
                            }
                            (result as ChannelResult).success(true)
                        }
                    } catch (e: Exception) {
                        // Catches failures outside the delegate call, such as a ClassCastException
                        // when the arguments are not a HashMap.
                        val message: String = "Unhandled error: " + e.message
                        (result as ChannelResult).error("error", message, null)
                    }
                }
                return
            }
            18 -> {
                val holder = owner as ChannelHolder
                // As on the cursor channel, no reply is sent when no handler is set.
                if ((holder.handler as PlatformViewsHandler?) != null) {
                    val method: String = call.method
                    val arguments = call.arguments
                    when (method) {
                        "create" -> {
                            // "hybrid" and "params" are optional: a missing flag means false and
                            // missing params become null, while "id", "viewType" and "direction"
                            // are always read.
                            val map = arguments as Map<*, *>
                            val hybrid = map.containsKey("hybrid") && (map["hybrid"] as Boolean)
                            val params: ByteBuffer? = if (map.containsKey("params")) {
                                ByteBuffer.wrap(map["params"] as ByteArray)
                            } else {
                                null
                            }
                            try {
                                if (hybrid) {
                                    val id = map["id"] as Int
                                    val viewType = map["viewType"] as String?
                                    val direction = map["direction"] as Int
                                    // Hybrid views are requested with zero position and size and
                                    // mode value 3.
                                    val request = PlatformViewCreationRequest(
                                        id,
                                        viewType,
                                        0.0,
                                        0.0,
                                        0.0,
                                        0.0,
                                        direction,
                                        3,
                                        params
                                    )
                                    (holder.handler as PlatformViewsHandler).createForPlatformViewLayer(request)
                                    (result as ChannelResult).success(null)
                                } else {
                                    // Non-hybrid views default top and left to 0.0 but need width,
                                    // height and direction; the mode value is 2 when
                                    // hybridFallback is set, else 1.
                                    val hybridFallback =
                                        map.containsKey("hybridFallback") && (map["hybridFallback"] as Boolean)
                                    val id = map["id"] as Int
                                    val viewType = map["viewType"] as String?
                                    val top: Double = if (map.containsKey("top")) map["top"] as Double else 0.0
                                    val left: Double = if (map.containsKey("left")) map["left"] as Double else 0.0
                                    val request = PlatformViewCreationRequest(
                                        id, viewType, top, left, map["width"] as Double,
                                        map["height"] as Double, map["direction"] as Int,
                                        if (hybridFallback) 2 else 1, params
                                    )
                                    val textureId = (holder.handler as PlatformViewsHandler).createForTextureLayer(request)
                                    // A texture id of -2 is answered with null only when
                                    // hybridFallback was requested. The AssertionError is not an
                                    // IllegalStateException, so it escapes this handler instead of
                                    // becoming an error reply.
                                    if (textureId == -2L) {
                                        if (!hybridFallback) {
                                            throw AssertionError("Platform view attempted to fall back to hybrid mode when not requested.")
                                        }
                                        (result as ChannelResult).success(null)
                                    } else {
                                        (result as ChannelResult).success(textureId)
                                    }
                                }
                            } catch (e: IllegalStateException) {
                                // Only IllegalStateException becomes an error reply carrying the
                                // stack trace; other exceptions, such as failed casts of malformed
                                // arguments, propagate to the caller.
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        "offset" -> {
                            val map = arguments as Map<*, *>
                            try {
                                (holder.handler as PlatformViewsHandler)
                                    .offset(map["id"] as Int, map["top"] as Double, map["left"] as Double)
                                (result as ChannelResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        "resize" -> {
                            val map = arguments as Map<*, *>
                            val request = PlatformViewResizeRequest(
                                map["id"] as Int?, map["width"] as Double?,
                                map["height"] as Double?
                            )
                            // The reply is left to the handler through a ResultCallback wrapping
                            // result, rather than sent here.
                            try {
                                (holder.handler as PlatformViewsHandler)
                                    .resize(request, ResultCallback(result as ChannelResult, 4))
                            } catch (e: IllegalStateException) {
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        "clearFocus" -> {
                            val id = arguments as Int
                            try {
                                (holder.handler as PlatformViewsHandler).clearFocus(id)
                                (result as ChannelResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        "synchronizeToNativeViewHierarchy" -> {
                            val synchronize = arguments as Boolean
                            try {
                                (holder.handler as PlatformViewsHandler).synchronizeToNativeViewHierarchy(synchronize)
                                (result as ChannelResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        "touch" -> {
                            // The touch arrives as a list of 16 values: indices 9 and 10 are
                            // doubles narrowed to float, index 15 is any Number converted to long,
                            // and indices 5 and 6 are passed uncast.
                            val list = arguments as List<*>
                            val touch = PlatformViewTouch(
                                list[0] as Int?, list[1] as Number?,
                                list[2] as Number?, list[3] as Int?, list[4] as Int?,
                                list[5], list[6], list[7] as Int?, list[8] as Int?,
                                (list[9] as Double).toFloat(),
                                (list[10] as Double).toFloat(), list[11] as Int?,
                                list[12] as Int?, list[13] as Int?, list[14] as Int?,
                                (list[15] as Number).toLong()
                            )
                            try {
                                (holder.handler as PlatformViewsHandler).onTouch(touch)
                                (result as ChannelResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        "setDirection" -> {
                            val map = arguments as Map<*, *>
                            val id = map["id"] as Int
                            val direction = map["direction"] as Int
                            try {
                                (holder.handler as PlatformViewsHandler).setDirection(id, direction)
                                (result as ChannelResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        "dispose" -> {
                            // The id comes from a map here, unlike clearFocus, whose argument is
                            // the bare id.
                            val id: Int = (arguments as Map<*, *>)["id"] as Int
                            try {
                                (holder.handler as PlatformViewsHandler).dispose(id)
                                (result as ChannelResult).success(null)
                            } catch (e: IllegalStateException) {
                                val stackTrace = Log.getStackTraceString(e)
                                (result as ChannelResult).error("error", stackTrace, null)
                            }
                        }

                        else -> {
                            (result as ChannelResult).notImplemented()
                        }
                    }
                }
                return
            }
            19 -> {
                val bridge = owner as ChannelDelegate
                if ((bridge.delegate as ScribeTarget?) != null) {
                    val method: String = call.method
                    var available: Boolean
                    when (method) {
                        "Scribe.isFeatureAvailable" -> {
                            try {
                                val target = bridge.delegate as ScribeTarget
                                available = false
                                // isFeatureAvailable reports false below API 34 rather than an
                                // error, while isStylusHandwritingAvailable below API 34 and
                                // startStylusHandwriting below API 33 answer with an error.
                                if (Build.VERSION.SDK_INT >= 34) {
                                    available = (target.inputMethodManager as InputMethodManager).isStylusHandwritingAvailable
                                }
                                (result as ChannelResult).success(available)
                            } catch (e: IllegalStateException) {
                                val message = e.message
                                (result as ChannelResult).error("error", message, null)
                            }
                        }

                        "Scribe.startStylusHandwriting" -> {
                            if (Build.VERSION.SDK_INT < 33) {
                                (result as ChannelResult).error("error", "Requires API level 33 or higher.", null)
                            } else {
                                try {
                                    // Handwriting starts on the delegate's view through the
                                    // delegate's InputMethodManager.
                                    val target = bridge.delegate as ScribeTarget
                                    (target.inputMethodManager as InputMethodManager)
                                        .startStylusHandwriting(target.view as View)
                                    (result as ChannelResult).success(null)
                                } catch (e: IllegalStateException) {
                                    val message = e.message
                                    (result as ChannelResult).error("error", message, null)
                                }
                            }
                        }

                        "Scribe.isStylusHandwritingAvailable" -> {
                            if (Build.VERSION.SDK_INT < 34) {
                                (result as ChannelResult).error("error", "Requires API level 34 or higher.", null)
                            } else {
                                try {
                                    val handwritingAvailable: Boolean =
                                        ((bridge.delegate as ScribeTarget).inputMethodManager as InputMethodManager)
                                            .isStylusHandwritingAvailable
                                    (result as ChannelResult).success(handwritingAvailable)
                                } catch (e: IllegalStateException) {
                                    val message = e.message
                                    (result as ChannelResult).error("error", message, null)
                                }
                            }
                        }

                        else -> {
                            (result as ChannelResult).notImplemented()
                        }
                    }
                }
                return
            }
            else -> {
                // Every kind not matched above lands here; only "SpellCheck.initiateSpellCheck" is
                // handled, and any other method gets notImplemented.
                val bridge = owner as ChannelDelegate
                if ((bridge.delegate as io.flutter.plugin.editing.g_2?) != null) {
                    val method: String = call.method
                    val arguments = call.arguments
                    if (method != "SpellCheck.initiateSpellCheck") {
                        (result as ChannelResult).notImplemented()
                    } else {
                        try {
                            // Arguments are [locale, text]; the result is handed with them to the
                            // delegate's a, and nothing answers it here on success.
                            val list = arguments as ArrayList<*>
                            val locale = list[0] as String?
                            val text = list[1] as String?
                            (bridge.delegate as io.flutter.plugin.editing.g_2).a(locale, text, result as ChannelResult)
                        } catch (e: IllegalStateException) {
                            val message = e.message
                            (result as ChannelResult).error("error", message, null)
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Walks the character tree from the owner root, one child per character from startIndex up to
     * endIndex, and returns the value list of the node reached. The walk stops early when
     * stopPredicate returns true for a character and its code. Example: with a tree a→b, searching
     * "Ab" with ignoreCase finds no child for 'A', finds one for lowercase 'a', then matches 'b',
     * so the list at b is returned; without ignoreCase the same search returns an empty list.
     */
    fun search(
        sequence: CharSequence,
        startIndex: Int = 0,
        endIndex: Int = sequence.length,
        ignoreCase: Boolean = false,
        stopPredicate: (Char, Int) -> Boolean
    ): List<*> {
        // An empty sequence is rejected before the tree is touched.
        if (sequence.isEmpty()) {
            throw IllegalArgumentException("Couldn't search in char tree for empty string")
        }
        var node = owner as CharTreeNode
        for (index in startIndex until endIndex) {
            val charAt: Char = sequence.get(index)
            // If the predicate fires on the first character, the root's own value is returned.
            if (stopPredicate(charAt, charAt.code)) {
                break
            }
            val children = node.children
            var child: CharTreeNode? = children[charAt.code]
            if (child == null) {
                // Only the lowercase form is retried, so case-insensitive matching reaches only
                // keys stored in lowercase.
                if (ignoreCase) {
                    child = children[Character.toLowerCase(charAt).code]
                } else {
                    child = null
                }
                // A character with no child ends the search with an empty list, not null.
                if (child == null) {
                    return emptyList<Any>()
                }
            }
            node = child
        }
        // The node's value must be a List; the cast throws otherwise.
        return node.value as List<*>
    }

    fun setPaymentRequestEnabled(enabled: Boolean) {
        (owner as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    /**
     * Replaces the owner AtomicState value with newState in a compare-and-set loop that repeats
     * only when another thread changed the value between read and write. ReadErrorState and
     * UninitializedState are always replaced, and a DataState only by a higher version: stored
     * version 3 is kept for newState version 3 and replaced by version 4. UnexpectedState and any
     * unknown state type throw.
     */
    fun updateState(newState: StoreState) {
        var holder: AtomicState
        var current: Any?
        var next: StoreState?
        do {
            holder = owner as AtomicState
            current = holder.getValue()
            next = current as StoreState?
            if (next !is ReadErrorState && next != UninitializedState.INSTANCE) {
                if (next !is DataState) {
                    // a final state is kept as it is
                    if (next is FinalState) {
                        // In a do-while, continue jumps to the condition with next still equal to
                        // current, so compareAndSet(current, current) writes nothing new and ends
                        // the loop, unless the value changed meanwhile, in which case the checks
                        // run again.
                        continue
                    }
                    if (next is UnexpectedState) {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                    throw UnreachableBranchException(0)
                }
                // only a newer version replaces cached data
                if (newState.version <= next.version) {
                    // Same no-op compare-and-set as above, so an equal or lower version leaves the
                    // cached data in place.
                    continue
                }
            }
            // Reached for ReadErrorState, UninitializedState and an older DataState.
            next = newState
        } while (!holder.compareAndSet(current, next))
    }

    /**
     * A null response fails the task with 30002 and returns before anything needs closing.
     * Otherwise the stream is copied into task.file from startOffset on, and every path through
     * the try block ends in closeQuietly.
     */
    override fun emc(call: ypw_2?, response: qh?) {
        if (response == null) {
            DownloadTask.fail(owner as DownloadTask, 30002, "response is empty")
            return
        }
        var stream: InputStream? = null
        var body: cf? = null
        val task: DownloadTask = owner as DownloadTask
        try {
            // task.success takes the value returned by dg(); when false, the task fails with code
            // xq() and message bw().
            task.success = response.dg()
            if (!task.success) {
                DownloadTask.fail(task, response.xq(), response.bw())
                return
            }
            body = response.ycc()
            if (task.success && body != null) {
                // contentLength is the full file length, counting the startOffset bytes already
                // present: startOffset 1000 and a body emc() of 10000 give 11000.
                task.contentLength = body.emc() + task.startOffset
                stream = body.xq()
            }
            // A missing body or stream fails with 30003; the finally block still closes what was
            // opened.
            if (stream == null) {
                DownloadTask.fail(task, 30003, "input_stream is empty")
                return
            }
            val bufferSize = DownloadSettings.bufferSize
            val buffer = ByteArray(bufferSize)
            var buffered = 0
            var writeOffset = task.startOffset
            task.tracker.vk()
            var totalRead = 0L
            while (true) {
                // Each read fills only the free rest of the buffer. Example with bufferSize 8192,
                // startOffset 1000 and contentLength 11000: at totalRead 8192 all 8192 bytes go to
                // offset 1000 and writeOffset becomes 9192; at totalRead 10000, which equals 11000
                // - 1000, the last 1808 bytes go to offset 9192.
                val read = stream.read(buffer, buffered, bufferSize - buffered)
                if (read == -1) break
                buffered += read
                totalRead += read.toLong()
                // write out once the buffer is full or the whole body has been read
                val flush = totalRead % bufferSize == 0L || totalRead == task.contentLength - task.startOffset
                if (flush) {
                    // Writing and the waiter check happen under task.lock, so a thread waiting on
                    // that lock is woken only after the bytes it needs are written.
                    synchronized(task.lock) {
                        val file: RandomAccessFile = task.file
                        val position = writeOffset.toInt()
                        task.tracker.aa()
                        try {
                            file.seek(position.toLong())
                            file.write(buffer, 0, buffered)
                        } catch (e: Throwable) {
                        }
                        if (task.waiting && task.requiredLength > -1L) {
                            // One waiter is notified once startOffset plus the bytes read reaches
                            // requiredLength; when waiting is false or requiredLength is -1 or
                            // below, nobody is notified.
                            if (task.startOffset + totalRead >= task.requiredLength) {
                                (task.lock as java.lang.Object).notify()
                            }
                        }
                    }
                    // writeOffset advances only after a flush, so the next write starts right
                    // after the bytes just written.
                    writeOffset += buffered.toLong()
                    buffered = 0
                }
            }
        } catch (e: Throwable) {
            // Any other failure, including a read error, fails the task with 30001.
            DownloadTask.fail(task, 30001, e.message)
        } finally {
            closeQuietly(response, stream, body, task)
        }
    }

    /**
     * Closes stream, body and response in that order, then completes the task only if it succeeded
     * and cacheFile's length equals contentLength; any exception here is swallowed.
     */
    private fun closeQuietly(response: qh, stream: InputStream?, body: cf?, task: DownloadTask) {
        try {
            stream?.close()
            body?.close()
            response.close()
            if (task.success && task.cacheFile.length() == task.contentLength) {
                DownloadTask.complete(task)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Reports a click to the mediation callback when the adapter has one.
     */
    override fun onAdClicked() {
        val callback: MediationAdCallback? = (owner as InterstitialAdapter).adCallback
        if (callback != null) {
            callback.reportAdClicked()
        }
    }
}
