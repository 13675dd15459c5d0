/*
 * Runs one of about thirty small actions on a single payload object, chosen by an integer kind,
 * through a single invoke entry point. Most branches cast the payload, do their work and return
 * Unit, true or a built object. Focus searching goes through visitChildren and bitmap decoding
 * goes through decodeImage, which the else branch uses for every kind above 28. Instances keep no
 * state of their own besides payload and kind, so each call acts only on the payload's state.
 */
package app.wrappers

import adapters.SourceStream
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.graphics.vector.VectorPainter
import animation.VisibilityPhase
import callbacks.ResultCallback
import checks.Checks
import coil.compose.AsyncImagePainter
import connections.SecureConnection
import core.Ordinals
import core.StateTransition
import credentials.ClearCredentialException
import credentials.CredentialUnsupportedException
import decoding.BitmapDecoder
import decoding.DecodeResult
import decoding.DecodeUtils
import decoding.ExifData
import decoding.ExifStream
import decoding.ExifSupport
import decoding.ResourceMetadata
import dimensions.ImageSize
import drawing.DrawNode
import errors.NoBranchException
import exif.ExifReader
import extensions.ExtensionCompat
import extensions.ExtensionProvider
import extensions.SupportStatus
import focus.FocusFallback
import focus.FocusSearch
import focus.FocusTarget
import gestures.ClickHandlerNode
import gestures.FocusableNode
import graphics.LayerScope
import handles.SourceHandle
import input.InputConnectionSupplier
import input.InputMethodSupplier
import input.LayerManager
import modifier.ModifierNode
import network.ErrorCapturingSource
import node.CompatNode
import node.Coordinator
import node.DelegatingNode
import node.NodeAction
import node.NodeUtils
import node.TreeNode
import numbers.Rounding
import platform.OwnerContext
import platform.TaskRunnable
import platform.ViewOwner
import positioning.AutofillRequest
import requests.ImageRequestSpec
import sessions.ProviderSession
import sizing.Sizes
import sqlite.DatabaseConfig
import sqlite.DatabaseHolder
import sqlite.OpenHelper
import state.ObservableState
import streams.PeekInput
import app.tasks.SqlStatementSource
import text.StyledTextNode
import text.TextLayoutNode
import toggles.ToggleHolder
import vectors.ObjectVector
import versions.Version
import workers.BackgroundWorker
import wrapping.HandleWrapper
import java.io.File
import java.math.BigInteger
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Runs one of several small actions on [payload], selected by [kind].
 */
class DispatchingLambda(
    val payload: Any?,
    val kind: Int
) : Function0<Any?>, Lambda<Any?>(0) {

    /**
     * The context argument is accepted but not stored, and kind 5 only casts the owner and returns
     * Unit.
     */
    constructor(owner: ViewOwner, context: OwnerContext) : this(owner, 5)

    /**
     * Kind 22 runs the function and turns an SSLPeerUnverifiedException into an empty list.
     */
    constructor(function: Function0<*>) : this(function as Lambda<*>, 22)

    /**
     * Every branch casts payload to the type it expects, so a payload that does not match its kind
     * throws ClassCastException.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val star = payload as ModifierLocalTracker
                // The flag is cleared before the lists are processed, so an invalidation raised
                // while consumers are notified below sets it again.
                star.invalidated = false
                val outputs = HashSet<CompatNode>()
                var mPathsIdx = 0
                // removedNodes and removedKeys are parallel lists: the node and the key at the
                // same index belong together.
                val mGearDepth = star.removedNodes.size
                while (mPathsIdx < mGearDepth) {
                    val value = star.removedNodes.items[mPathsIdx] as TreeNode
                    val mDisplayHandles = value.nodes
                    val value1 = star.removedKeys.items[mPathsIdx] as LocalKey
                    // For removed entries the tail of the owning tree node's chain is used, while
                    // inserted entries below pass their own node.
                    val mUsageHints = (mDisplayHandles.tail as ModifierNode)
                    if (mUsageHints.attached) {
                        ModifierLocalTracker.invalidateConsumers(mUsageHints, value1, outputs)
                    }
                    mPathsIdx++
                }
                // Both pairs of lists are cleared before any consumer is notified, so each
                // recorded change is handled once.
                star.removedNodes.clear()
                star.removedKeys.clear()
                var mPathsIdx1 = 0
                val mGearDepth1 = star.insertedNodes.size
                while (mPathsIdx1 < mGearDepth1) {
                    val value = star.insertedNodes.items[mPathsIdx1] as CompatNode
                    val mDisplayHandles1 = star.insertedKeys.items[mPathsIdx1] as LocalKey
                    if (value.attached) {
                        ModifierLocalTracker.invalidateConsumers(value, mDisplayHandles1, outputs)
                    }
                    mPathsIdx1++
                }
                star.insertedNodes.clear()
                star.insertedKeys.clear()
                // outputs is a HashSet that both passes fill through invalidateConsumers, so a
                // node reached by several keys is notified only once.
                val mElements = outputs.iterator()
                while (mElements.hasNext()) {
                    mElements.next().notifyLocalsChanged()
                }
                Unit
            }
            1 -> {
                val source = payload as SqlStatementSource
                val b = source.sql()
                val database = source.database
                // Both checks run before the writable database is opened, so a call from the main
                // thread or inside a transaction fails before any statement is compiled.
                database.checkNotMainThread()
                database.checkNotInTransaction()
                database.openHelper().getWritableDatabase().compile(b)
            }
            2 -> {
                val transition = payload as StateTransition
                val b = transition.currentState()
                // True only when both the current state and the target state are PostExit, so a
                // transition still heading there yields false.
                b == VisibilityPhase.PostExit && (transition.targetState as ObservableState).value == VisibilityPhase.PostExit
            }
            3 -> {
                val layoutDelegate = (payload as TreeNode).layoutDelegate
                layoutDelegate.measureDelegate.childrenDirty = true
                // The lookahead delegate may be absent, and then only the measure delegate is
                // marked.
                layoutDelegate.lookaheadDelegate?.childrenDirty = true
                Unit
            }
            4 -> {
                val scope = Coordinator.sharedScope
                (payload as (LayerScope) -> Any?).invoke(scope)
                // The outline is rebuilt after the block runs, so it reflects any shape, size or
                // density the block set on the shared scope.
                scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density)
                Unit
            }
            5 -> {
                payload as ViewOwner
                Unit
            }
            6 -> {
                val mLifecycleAdapter3 = ClearCredentialException(
                    "androidx.credentials.TYPE_CLEAR_CREDENTIAL_UNSUPPORTED_EXCEPTION",
                    "Your device doesn't support credential manager"
                )
                (payload as ResultCallback).onError(mLifecycleAdapter3)
                // The error goes to the callback and the branch returns Unit; no exception is
                // thrown to the caller.
                return Unit
            }
            7 -> {
                val mLogEvent = CredentialUnsupportedException("Your device doesn't support credential manager")
                (payload as io.flutter.plugin.platform.p).j(mLogEvent)
                Unit
            }
            8 -> {
                (payload as ClickHandlerNode).onClick.invoke()
                // Returns true after the click handler runs, whatever that handler did.
                return true
            }
            9 -> {
                return visitChildren(payload as FocusableNode)
            }
            10 -> {
                val config = payload as DatabaseConfig
                val helper: SQLiteOpenHelper
                // A named database with the no-backup option gets an absolute path under the
                // no-backup files directory; otherwise the name is passed unchanged, including
                // null.
                if (config.name != null && config.useNoBackupDirectory) {
                    val b: String = File(config.context.getNoBackupFilesDir(), config.name).getAbsolutePath()
                    val holder = DatabaseHolder()
                    helper = OpenHelper(config.context, b, holder, config.callback, config.allowDataLossOnRecovery)
                } else {
                    val holder = DatabaseHolder()
                    helper = OpenHelper(config.context, config.name, holder, config.callback, config.allowDataLossOnRecovery)
                }
                // Write-ahead logging is set on the helper after it is built.
                helper.setWriteAheadLoggingEnabled(config.writeAheadLogging)
                return helper
            }
            11 -> {
                val handle = payload as SourceHandle
                return HandleWrapper(handle)
            }
            12 -> {
                val mStyle = payload as AutofillRequest
                // pending is cleared before dispatch, so dispatch can schedule a new request
                // without it being lost.
                mStyle.pending = null
                Trace.beginSection("OnPositionedDispatch")
                // endSection runs in finally, so the trace section is closed even when dispatch
                // throws.
                try {
                    mStyle.dispatch()
                } finally {
                    Trace.endSection()
                }
                return Unit
            }
            13 -> {
                val worker = payload as BackgroundWorker
                // The task is handed to the worker's own executor and not run on the calling
                // thread.
                worker.executor().execute(TaskRunnable(worker, 4))
                return Unit
            }
            14 -> {
                val textNode = payload as TextLayoutNode
                // Dropping the cached layout comes first, so the measure, placement and draw
                // passes requested next build a new layout.
                textNode.cachedLayout = null
                NodeUtils.invalidateMeasure(textNode)
                NodeUtils.invalidatePlacement(textNode)
                NodeUtils.invalidateDraw(textNode)
                return true
            }
            15 -> {
                val styledNode = payload as StyledTextNode
                styledNode.cachedLayout = null
                NodeUtils.invalidateMeasure(styledNode)
                NodeUtils.invalidatePlacement(styledNode)
                NodeUtils.invalidateDraw(styledNode)
                return true
            }
            16 -> {
                val step = payload as ProviderSession
                step.executor().execute(TaskRunnable(step, 5))
                return Unit
            }
            17 -> {
                val mProgressPercent = payload as ToggleHolder
                // Reads the stored Boolean and writes its negation back to the same state.
                val toggled = !((mProgressPercent.checkedState as ObservableState).value as Boolean)
                (mProgressPercent.checkedState as ObservableState).value = toggled
                Unit
            }
            18 -> {
                val mStartEndSelector = (payload as InputMethodSupplier)
                (mStartEndSelector.view as View).getContext().getSystemService("input_method") as InputMethodManager
            }
            19 -> {
                val view = (payload as InputConnectionSupplier).view as View
                // The connection is created with fullEditor set to false, so it is not a full
                // editor.
                BaseInputConnection(view, false)
            }
            20 -> {
                // Packs the three version parts into one number, 32 bits each
                val version = payload as Version
                // For example, version 1.2.3 gives ((1 shl 32) or 2) shl 32 or 3, which is 2^64 +
                // 2·2^32 + 3, so a higher major always outranks any minor or patch value that fits
                // in 32 bits.
                BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32).or(
                    BigInteger.valueOf(version.patch)
                )
            }
            21 -> {
                val provider = payload as ExtensionProvider
                // Without a component the result is noComponent whatever the SDK level; with one,
                // SDK levels below 31 give apiTooOld.
                if (provider.component != null) {
                    if (Build.VERSION.SDK_INT >= 31) ExtensionCompat.shared.statusFor(provider.loader) else SupportStatus.apiTooOld
                } else {
                    SupportStatus.noComponent
                }
            }
            22 -> {
                try {
                    (payload as () -> List<*>)()
                } catch (certificateVerifyResponse: SSLPeerUnverifiedException) {
                    // Only SSLPeerUnverifiedException becomes an empty list; any other exception
                    // from the function propagates.
                    emptyList<Any?>()
                }
            }
            23 -> {
                val drawNode = payload as DrawNode
                var manager = drawNode.layerManager
                // The manager is created once and stored on the node, so later calls reuse it.
                if (manager == null) {
                    manager = LayerManager()
                    drawNode.layerManager = manager
                }
                // A manager with no graphics context is reset before the owner's context is
                // attached.
                if (manager.graphicsContext == null) {
                    val graphicsContext = NodeUtils.requireOwner(drawNode).getGraphicsContext()
                    manager.reset()
                    manager.graphicsContext = graphicsContext
                }
                return manager
            }
            24 -> {
                (payload as FocusTarget).focusState()
                return Unit
            }
            25 -> {
                val connection = payload as SecureConnection
                // The !! throws NullPointerException when the connection has no handshake.
                val mTypefaceState = connection.handshake!!
                val certificates: Iterable<*> = mTypefaceState.peerCertificates()
                // Capacity is the certificate count when the source is a Collection, otherwise 10;
                // each element is cast, so a certificate that is not X509 throws
                // ClassCastException.
                val feed = ArrayList<X509Certificate>(if (certificates is Collection<*>) certificates.size else 10)
                for (certificate in certificates) {
                    feed.add(certificate as X509Certificate)
                }
                return feed
            }
            26 -> {
                val vectorPainter = payload as VectorPainter
                val migratePropertyValue = vectorPainter.l
                val invalidateCount = vectorPainter.i
                // Increments i only when its int value equals l, so repeated calls while l stays
                // the same raise it at most once.
                if (migratePropertyValue == invalidateCount.intValue()) {
                    invalidateCount.setIntValue(invalidateCount.intValue() + 1)
                }
                Unit
            }
            27 -> (payload as NodeAction).invoke()
            // Returns the current value of the painter's observable state as a nullable
            // ImageRequestSpec.
            28 -> ((payload as AsyncImagePainter).r as ObservableState).value as ImageRequestSpec?
            else -> decodeImage(payload as BitmapDecoder)
        }
    }

    /**
     * Finds a focus target for node and moves or searches focus from it, returning the Boolean
     * from moveFocus or FocusSearch.search. A non-null start.node is searched through its own
     * delegates first; the subtree search runs once no candidate is left.
     */
    private fun visitChildren(node: FocusableNode): Boolean {
        val start: ModifierNode = node
        var current: ModifierNode? = start.node
        var pending: ObjectVector? = null
        while (true) {
            val fallback = FocusFallback.standard
            var result = false
            // Reached on the first pass when start.node is null, or later once popOrNull hands
            // back null.
            if (current == null) {
                if (!start.node.attached) {
                    Checks.fail("visitChildren called on an unattached node")
                }
                // queue works as a stack: it holds the first child, or when there is none, the
                // nodes that addChildren puts in.
                val queue = ObjectVector(arrayOfNulls<ModifierNode>(16))
                val self = start.node
                val firstChild = self.child
                if (firstChild == null) {
                    NodeUtils.addChildren(queue, self)
                } else {
                    queue.add(firstChild)
                }
                // Breadth-first search of the subtree for the first focus target
                search@ while (queue.size != 0) {
                    // The node added most recently is taken first, from the end of the queue.
                    val popped = queue.removeAt(queue.size - 1) as ModifierNode
                    // A node whose aggregated kinds lack the 0x400 bit cannot lead to a target, so
                    // the search moves on to its children.
                    if ((popped.aggregateKindSet and 0x400) == 0) {
                        NodeUtils.addChildren(queue, popped)
                        continue
                    }
                    // Walks down the child chain to the first node that has the 0x400 bit itself,
                    // then expands that node's delegates.
                    var candidate: ModifierNode? = popped
                    while (candidate != null) {
                        if ((candidate.kindSet and 0x400) != 0) {
                            var delegates: ObjectVector? = null
                            while (candidate != null) {
                                if (candidate is FocusTarget) {
                                    // The first FocusTarget found ends the whole search: one that
                                    // already has focus moves it, otherwise a search starts from
                                    // it.
                                    result = if (candidate.focusState().hasFocus) candidate.moveFocus(7) else FocusSearch.search(candidate, 7, fallback)
                                    break@search
                                }
                                if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingNode) {
                                    var delegate: ModifierNode? = candidate.firstDelegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x400) != 0) {
                                            // A single matching delegate is followed directly;
                                            // from the second one on, the candidate and the extra
                                            // delegates go into the delegates vector to be visited
                                            // later.
                                            count++
                                            if (count == 1) {
                                                candidate = delegate
                                            } else {
                                                if (delegates == null) {
                                                    delegates = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (candidate != null) {
                                                    delegates.add(candidate)
                                                    candidate = null
                                                }
                                                delegates.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // With exactly one matching delegate the loop continues on it
                                    // without touching the vector.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                candidate = NodeUtils.popOrNull(delegates)
                            }
                            // Once one chain is exhausted without a target, the search goes back
                            // to the queue and does not add this node's children.
                            break
                        }
                        candidate = candidate.child
                    }
                }
            } else {
                if (current !is FocusTarget) {
                    // Walk into the delegates of the node itself first
                    if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                        var delegate: ModifierNode? = current.firstDelegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 0x400) != 0) {
                                count++
                                if (count == 1) {
                                    // Same delegate expansion as the subtree search, but the extra
                                    // candidates go into pending, which persists across passes of
                                    // the outer loop.
                                    current = delegate
                                } else {
                                    if (pending == null) {
                                        pending = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                    }
                                    if (current != null) {
                                        pending.add(current)
                                        current = null
                                    }
                                    pending.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    // Takes the next pending candidate; when that is null, the next pass falls
                    // into the subtree search.
                    current = NodeUtils.popOrNull(pending)
                    continue
                }
                // current is a FocusTarget here, so its own focus state decides between moving
                // focus and searching.
                result = if (current.focusState().hasFocus) current.moveFocus(7) else FocusSearch.search(current, 7, fallback)
            }
            return result
        }
    }

    /**
     * Decodes the request's source into a drawable in three passes: bounds, EXIF orientation, then
     * the actual decode with sampling and density scaling. It then applies any flip or rotation
     * and reports whether the image was sampled or scaled.
     */
    private fun decodeImage(request: BitmapDecoder): DecodeResult {
        val optOptions = BitmapFactory.Options()
        val imageSource = request.imageSource
        // The wrapper records read errors in exception, and those are rethrown after each pass,
        // because BitmapFactory can hide them.
        val imageBytes = ErrorCapturingSource(imageSource.openSource())
        val source = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2.o(imageBytes)
        optOptions.inJustDecodeBounds = true
        // Read only the bounds from a peek of the source so it can be decoded again afterwards
        val peeked = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2.o(PeekInput(source))
        // The bounds pass fills outWidth, outHeight, outMimeType and outConfig, which every later
        // step reads.
        BitmapFactory.decodeStream(SourceStream(peeked, 3), null, optOptions)
        val exception = imageBytes.exception as Exception?
        if (exception != null) {
            throw exception
        }
        optOptions.inJustDecodeBounds = false
        val mimeType = optOptions.outMimeType
        val policy = Ordinals.index(2)
        val exifInterfaceOrientation: ExifData = when (policy) {
            0 -> {
                ExifData.NONE
            }
            1, 2 -> {
                // Under the first EXIF branch, orientation is read only for MIME types in
                // supportedMimeTypes; the other branch reads it for any type.
                if (policy == 1 && (mimeType == null || !ExifSupport.supportedMimeTypes.contains(mimeType))) {
                    ExifData.NONE
                } else {
                    val exifSource = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2.o(PeekInput(source))
                    val reader = ExifReader(ExifStream(SourceStream(exifSource, 3)))
                    val orientation = reader.orientation()
                    // EXIF orientations 2, 4, 5 and 7 are mirrored. For example, orientation 7
                    // gives flipped true and a rotation of 90.
                    val flipped = orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5
                    val rotation = when (reader.orientation()) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    ExifData(flipped, rotation)
                }
            }
            else -> {
                throw NoBranchException(0)
            }
        }
        val exifException = imageBytes.exception as Exception?
        if (exifException != null) {
            throw exifException
        }
        optOptions.inMutable = false
        val sdk = Build.VERSION.SDK_INT
        val decodeOptions = request.options
        optOptions.inPremultiplied = decodeOptions.premultiplied
        val rotationDegrees = exifInterfaceOrientation.rotation
        var config: Bitmap.Config? = decodeOptions.config
        val flipX = exifInterfaceOrientation.flipped
        // A flip or rotation is drawn onto a new Canvas bitmap, so a null or HARDWARE config is
        // replaced with ARGB_8888.
        if ((flipX || rotationDegrees > 0) && (config == null || sdk >= 26 && config == Bitmap.Config.HARDWARE)) {
            config = Bitmap.Config.ARGB_8888
        }
        // RGB_565 is used only for JPEG sources that would otherwise decode as ARGB_8888 and only
        // when allowRgb565 is set.
        if (decodeOptions.allowRgb565 && config == Bitmap.Config.ARGB_8888 && optOptions.outMimeType == "image/jpeg") {
            config = Bitmap.Config.RGB_565
        }
        // A source whose bounds pass reports RGBA_F16 keeps that config unless HARDWARE was
        // requested.
        optOptions.inPreferredConfig = if (sdk >= 26 && optOptions.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
            Bitmap.Config.RGBA_F16
        } else {
            config
        }
        val decodePreview = imageSource.metadata()
        val context = decodeOptions.context
        val size = decodeOptions.size
        // A resource at original size is scaled by resource density to the display density,
        // without sampling.
        if (decodePreview is ResourceMetadata && size == ImageSize.ORIGINAL) {
            optOptions.inSampleSize = 1
            optOptions.inScaled = true
            optOptions.inDensity = decodePreview.density
            optOptions.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi
        } else {
            val exifOrientationHelper = optOptions.outWidth
            if (exifOrientationHelper > 0 && optOptions.outHeight > 0) {
                // For 90 or 270 degrees the source sides are swapped, because the target size
                // applies to the image after rotation.
                val srcWidth = if (rotationDegrees == 90 || rotationDegrees == 270) optOptions.outHeight else exifOrientationHelper
                val srcHeight = if (rotationDegrees == 90 || rotationDegrees == 270) exifOrientationHelper else optOptions.outHeight
                val scale = decodeOptions.scale
                val dstWidth = if (size == ImageSize.ORIGINAL) srcWidth else Sizes.toPx(size.width, scale)
                val dstHeight = if (size == ImageSize.ORIGINAL) srcHeight else Sizes.toPx(size.height, scale)
                // Example: source 4000x3000 and target 1000x1000 give highestOneBit(4) = 4 and
                // highestOneBit(3) = 2, so index 0 picks 2 and index 1 picks 4.
                val highestOneBitPreference2 = Integer.highestOneBit(srcWidth / dstWidth)
                val highestOneBitPreference3 = Integer.highestOneBit(srcHeight / dstHeight)
                var roundedZoom = when (Ordinals.index(scale)) {
                    0 -> {
                        Math.min(highestOneBitPreference2, highestOneBitPreference3)
                    }
                    1 -> {
                        Math.max(highestOneBitPreference2, highestOneBitPreference3)
                    }
                    else -> {
                        throw NoBranchException(0)
                    }
                }
                // The sample size never goes below 1, even when the target is larger than the
                // source.
                if (roundedZoom < 1) {
                    roundedZoom = 1
                }
                optOptions.inSampleSize = roundedZoom
                val sampled = roundedZoom.toDouble()
                // Continuing the example with a sample size of 2: 1000/(4000/2) = 0.5 and
                // 1000/(3000/2) ≈ 0.667, so index 0 takes 0.667 and index 1 takes 0.5.
                val widthRatio = dstWidth / (srcWidth / sampled)
                val heightRatio = dstHeight / (srcHeight / sampled)
                var ratio = when (Ordinals.index(scale)) {
                    0 -> {
                        Math.max(widthRatio, heightRatio)
                    }
                    1 -> {
                        Math.min(widthRatio, heightRatio)
                    }
                    else -> {
                        throw NoBranchException(0)
                    }
                }
                // With allowInexactSize set, the decoder never upscales: a ratio above 1 becomes
                // 1, so the image is left as sampled.
                if (decodeOptions.allowInexactSize && ratio > 1.0) {
                    ratio = 1.0
                }
                val exact = ratio == 1.0
                optOptions.inScaled = !exact
                if (!exact) {
                    // Express the remaining scale as a density ratio
                    if (ratio > 1.0) {
                        // Putting Int.MAX_VALUE on one side of the density pair keeps the ratio as
                        // exact as integers allow. A ratio of 0.667 gives inTargetDensity of about
                        // two thirds of Int.MAX_VALUE.
                        optOptions.inDensity = Rounding.round(Int.MAX_VALUE / ratio)
                        optOptions.inTargetDensity = Int.MAX_VALUE
                    } else {
                        optOptions.inDensity = Int.MAX_VALUE
                        optOptions.inTargetDensity = Rounding.round(Int.MAX_VALUE * ratio)
                    }
                }
            } else {
                // When the bounds pass found no size, the image is decoded without sampling or
                // scaling.
                optOptions.inSampleSize = 1
                optOptions.inScaled = false
            }
        }
        val decoded: Bitmap? = try {
            // This final decode reads the original source and not a peek, so it consumes the
            // stream.
            BitmapFactory.decodeStream(SourceStream(source, 3), null, optOptions)
        } catch (e: Throwable) {
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.o.p(source, e)
            throw e
        }
        source.close()
        // Checked again after decoding, because a read error can leave a partial or null bitmap
        // without BitmapFactory throwing.
        val decodeException = imageBytes.exception as Exception?
        if (decodeException != null) {
            throw decodeException
        }
        var mBitmap: Bitmap = decoded
            ?: throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
        // The bitmap is tagged with the display density, so BitmapDrawable draws it without
        // rescaling it again.
        mBitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi)
        if (flipX || rotationDegrees > 0) {
            val matrix = Matrix()
            val f2 = mBitmap.getWidth() / 2.0f
            val height = mBitmap.getHeight() / 2.0f
            if (flipX) {
                // Flipping and rotating both pivot on the centre, so the mapped bounds below show
                // how far the image moved.
                matrix.postScale(-1.0f, 1.0f, f2, height)
            }
            if (rotationDegrees > 0) {
                matrix.postRotate(rotationDegrees.toFloat(), f2, height)
            }
            val rectF = RectF(0.0f, 0.0f, mBitmap.getWidth().toFloat(), mBitmap.getHeight().toFloat())
            matrix.mapRect(rectF)
            val leaseSyncLessCoder = rectF.left
            // Example: 400x300 rotated 90 degrees about (200,150) maps to left 50 and top -50, so
            // translating by (-50, 50) puts the 300x400 result at the origin.
            if (leaseSyncLessCoder != 0.0f || rectF.top != 0.0f) {
                matrix.postTranslate(-leaseSyncLessCoder, -rectF.top)
            }
            val createBitmap: Bitmap = if (rotationDegrees == 90 || rotationDegrees == 270) {
                Bitmap.createBitmap(mBitmap.getHeight(), mBitmap.getWidth(), mBitmap.getConfig() ?: Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig() ?: Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(createBitmap)
            canvas.drawBitmap(mBitmap, matrix, DecodeUtils.paint)
            // The source bitmap is recycled once drawn, and only the transformed copy is kept.
            mBitmap.recycle()
            mBitmap = createBitmap
        }
        val drawable = BitmapDrawable(context.getResources(), mBitmap)
        // The flag is true whenever the decoded image differs from its source size, through
        // sampling or density scaling.
        val sampledOrScaled = optOptions.inSampleSize > 1 || optOptions.inScaled
        return DecodeResult(drawable, sampledOrScaled)
    }
}
