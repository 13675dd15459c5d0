/*
 * Bundles many unrelated one-argument callbacks into one Function1 class, where orig picks the
 * branch and target is the captured object that branch works on. Serialization branches fill in
 * descriptor builders. Others record state reads, tile a bitmap, set up retries, rewrite
 * preferences, render collection and type strings, or install client plugins. The instance holds
 * no state beyond its two constructor values, so a given instance always runs the same branch on
 * each call.
 */
package app.serialization

import app.attributes.AttributeMap
import app.builders.DescriptorFactory
import app.channel.MethodResult
import app.client.Client
import app.collections.ReadCounts
import app.config.RequestConfig
import app.coroutines.CoroutineLauncher
import app.descriptors.DescriptorBuilder
import app.descriptors.DescriptorKind
import app.drawing.DrawArea
import app.drawing.DrawStyle
import app.engine.ClientEngine
import app.geometry.Sizes
import app.graphics.AndroidImage
import app.http.ClientPlugin
import app.http.ConnectivityCallback
import app.http.PluginKeys
import app.http.RequestLambda
import app.json.Composer
import app.prefs.MutablePreferences
import app.prefs.PreferenceKey
import app.retry.RetryCondition
import app.serializers.StringSerializer
import app.serializers.TripleSerializer
import app.snapshot.StateObserver
import app.source.HandleSource
import app.state.StateHandle
import app.state.StatePair
import app.sync.SyncLock
import app.tasks.TaskCallback
import app.tracking.UsageTracker
import com.quameren.age_signals_flutter.AgeSignalsPlugin
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.firebase.messaging.t_2
import com.ironsource.x8_2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.P_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.I0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2
import io.ktor.network.sockets.n_2
import kotlin.collections.CollectionsKt
import kotlin.jvm.internal.K_2
import kotlin.jvm.internal.O
import kotlin.jvm.internal.W_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.b_2
import net.norrorel.cm_sdk_android_v3.WebViewManager

// Several small lambdas share this class; [orig] selects which body runs.
class DispatchLambda(val target: Any?, val orig: Int) : Function1<Any?, Any?> {

    /**
     * Only the adapter is kept as target; owner is ignored. The branch is fixed to 15, which
     * passes the adapter to D_2.a.
     */
    constructor(owner: D_2, adapter: com.moloco.sdk.common_adapter_internal.a_2) : this(adapter, 15)

    /**
     * Most branches cast p1 and target to the types they expect, so a mismatched pairing throws
     * ClassCastException. Branches with no result return Unit, and branch 19 returns null.
     */
    override fun invoke(p1: Any?): Any? {
        when (orig) {
            0 -> {
                p1 as DescriptorBuilder
                val emptyList = emptyList<Annotation>()
                // Replaces whatever annotations the builder had with an empty list.
                p1.annotations = emptyList
                return Unit
            }
            1 -> {
                p1 as DescriptorBuilder
                DescriptorFactory.stringSerializer(O.a)
                // Element order sets element indices: "type" is index 0 and "value" is index 1.
                p1.element("type", StringSerializer.descriptor)
                // For a base class with simple name Shape this gives
                // "kotlinx.serialization.Polymorphic<Shape>"; a null simple name appears as "null"
                // in the string.
                val str = "kotlinx.serialization.Polymorphic<" + (target as PolymorphicSerializer<*>).baseClass.simpleName + ">"
                val valueDescriptor = DescriptorFactory.build(str, DescriptorKind.VALUE, arrayOf<SerialDescriptor>())
                p1.element("value", valueDescriptor)
                val baseAnnotations = (target as PolymorphicSerializer<*>).annotations
                // Copies the serializer's annotations onto the built descriptor.
                p1.annotations = baseAnnotations
                return Unit
            }
            2 -> {
                p1 as DescriptorBuilder
                val annotations = (target as ComposeViewBase).classAnnotations
                p1.annotations = annotations
                return Unit
            }
            3 -> {
                p1 as DescriptorBuilder
                // Elements are added in first, second, third order, giving them indices 0, 1 and
                // 2.
                p1.element("first", (target as TripleSerializer<*, *, *>).firstSerializer.descriptor)
                p1.element("second", (target as TripleSerializer<*, *, *>).secondSerializer.descriptor)
                p1.element("third", (target as TripleSerializer<*, *, *>).thirdSerializer.descriptor)
                return Unit
            }
            4 -> {
                val observer = target as StateObserver
                // All reads for the observer are recorded under its lock, so the current scope,
                // token and read set are seen together.
                synchronized(observer.lock) {
                    // Both !! throw NullPointerException unless a scope is active when the read
                    // happens.
                    val scopeMap = observer.currentMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var reads = scopeMap.currentReads
                    // The read set is created lazily on the first read in a scope and registered
                    // in scopeReads, so later reads in the same scope reuse it.
                    if (reads == null) {
                        reads = ReadCounts()
                        scopeMap.currentReads = reads
                        scopeMap.scopeReads.set(scope, reads)
                    }
                    scopeMap.recordRead(p1, token, scope, reads)
                }
                return Unit
            }
            5 -> {
                // Stores p1 in the composer under the String that CollectionsKt.I returns for its
                // tag list.
                p1 as b_2
                (target as Composer).putElement(CollectionsKt.I((target as Composer).tags) as String, p1)
                return Unit
            }
            6 -> {
                p1 as b_2
                (target as K_2).a = p1
                return Unit
            }
            7 -> {
                // Hands the result to the plugin together with the captured method result, and
                // returns whatever the plugin returns.
                p1 as AgeSignalsResult
                return AgeSignalsPlugin.handleAgeSignalsResult((target as MethodResult), p1)
            }
            8 -> {
                p1 as x8_2
                return com.ironsource.sdk.controller.v_2.c((target as com.ironsource.sdk.controller.v_2), p1)
            }
            9 -> {
                p1 as TaskCallback
                return SyncLock.runLocked(target as com.moloco.sdk.acm.db.f_2, p1)
            }
            10 -> {
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (target as P_2).r.a(p1)
                return Unit
            }
            11 -> {
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.p).a(p1)
                return Unit
            }
            12 -> {
                p1 as DrawArea
                val image = target as AndroidImage
                val bitmap = image.bitmap
                // The tile size is the bitmap's pixel size, which is used as the step on each
                // axis.
                val tileWidth = bitmap.width.toFloat()
                val tileHeight = bitmap.height.toFloat()
                val areaWidth = Sizes.width(p1.size())
                val areaHeight = Sizes.height(p1.size())
                // Tile the bitmap over the whole drawing area.
                var x = 0f
                // Starting at the origin, tiles are drawn column by column, and edge tiles may
                // overhang the area. For a 100x50 area and a 40x40 bitmap, x takes 0, 40 and 80
                // and y takes 0 and 40, giving six draws.
                while (x < areaWidth) {
                    var y = 0f
                    while (y < areaHeight) {
                        p1.drawImage(image, r_2.d(x, y), DrawStyle.FILL)
                        y += tileHeight
                    }
                    x += tileWidth
                }
                return Unit
            }
            13 -> {
                p1 as ConnectivityCallback
                // Branches 13 and 14 share this retry setup and differ only in the retry condition
                // (18 or 19) and the object the request modifier captures.
                p1.retryCount = 10
                p1.setCondition(RetryCondition(18))
                p1.retryOnErrors(10, true)
                p1.setDelay(10)
                // Installs a RequestLambda built on the captured target as the request modifier.
                val block = RequestLambda((target as t_2), 13)
                p1.requestModifier = block
                return Unit
            }
            14 -> {
                p1 as ConnectivityCallback
                p1.retryCount = 10
                p1.setCondition(RetryCondition(19))
                p1.retryOnErrors(10, true)
                p1.setDelay(10)
                val block = RequestLambda((target as RequestConfig), 14)
                p1.requestModifier = block
                return Unit
            }
            15 -> {
                p1 as List<*>
                // Passes the list and the captured adapter to D_2.a and returns its result.
                return D_2.a(p1, (target as com.moloco.sdk.common_adapter_internal.a_2))
            }
            16 -> {
                p1 as Boolean
                val timer = (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).w
                // True resumes the countdown only if time remains, so a finished timer is not
                // restarted. False cancels the timer's job if one exists.
                if (p1) {
                    if (timer.remaining > 0u) {
                        timer.start(timer.remaining.toLong())
                    }
                } else {
                    MolocoLogger.info("LinearGoNextActionImpl", "Canceling timer")
                    timer.job?.cancel(null)
                }
                return Unit
            }
            17 -> {
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                val adShowListener = (target as I0_2).adShowListener
                // The error is reported only when a show listener is set; otherwise it is dropped.
                if (adShowListener != null) {
                    adShowListener.b(android.support.v4.media.session.b_2.h(p1))
                }
                return Unit
            }
            18 -> {
                p1 as String
                val bridge = (target as J0_2).e
                // Launching does not wait, so the click-through coroutine and the forwarding below
                // proceed independently.
                CoroutineLauncher.launch(
                    bridge.b, null, null,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.q_2(
                        bridge,
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2.ClickThrough,
                        null
                    ),
                    3
                )
                val mraidBridge = bridge.d
                // The string is forwarded only when the bridge has a non-null d.
                if (mraidBridge != null) {
                    mraidBridge.a(p1)
                }
                return Unit
            }
            19 -> {
                p1 as MutablePreferences
                val tracker = target as UsageTracker
                var count = 0L
                // Only Set-valued entries are touched; others, including the count key, are left
                // as they are.
                for (entry in p1.asMap().entries) {
                    if (entry.value is Set<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val key = entry.key as PreferenceKey<Set<String>>
                        val value = entry.value as Set<*>
                        // The stamp is computed for each entry from the current time.
                        val stamp = tracker.formatTime(System.currentTimeMillis())
                        // A set that contains the current stamp is trimmed to just that stamp and
                        // counted, and any other set is removed. With three sets of which two hold
                        // the stamp, two are trimmed, one is removed and the count becomes 2.
                        if (value.contains(stamp)) {
                            p1.set(key, java.util.Set.of(stamp))
                            count++
                            continue
                        }
                        p1.remove(key)
                    }
                }
                val countKey = UsageTracker.countKey
                // A zero count removes the count key rather than storing 0.
                if (count == 0L) {
                    p1.remove(countKey)
                } else {
                    p1.set(countKey, count)
                }
                return null
            }
            20 -> {
                p1 as Boolean
                return WebViewManager.c((target as WebViewManager), p1)
            }
            21 -> {
                // Both halves of the pair are flagged before the pair and the source are wrapped
                // in the returned handle.
                p1 as HandleSource
                (target as StatePair<*, *>).first.setFlag(true)
                (target as StatePair<*, *>).second.setFlag(true)
                return StateHandle(p1, (target as StatePair<*, *>))
            }
            22 -> {
                // The throwable is ignored, so any completion, normal or failed, calls r on the
                // target.
                p1 as Throwable?
                (target as n_2).r()
                return Unit
            }
            // An element identical to the collection itself prints as "(this Collection)" instead
            // of recursing into its own toString.
            23 -> {
                return if (p1 === target as kotlin.collections.a_2<*>) "(this Collection)" else p1.toString()
            }
            24 -> {
                p1 as Map.Entry<*, *>
                val map = target as kotlin.collections.j_2<*, *>
                val key = p1.key
                val value = p1.value
                // Key and value are each checked against the map itself, so an entry mapping k to
                // the map prints "k=(this Map)".
                return (if (key === map) "(this Map)" else key.toString()) + '=' + (if (value !== map) value.toString() else "(this Map)")
            }
            25 -> {
                p1 as KTypeProjection
                // A null variance marks a star projection and prints "*".
                val variance = p1.variance ?: return "*"
                // W_2 types use a(true) for their text; other types use toString.
                val typeString = (p1.type as? W_2)?.a(true) ?: p1.type.toString()
                // For variance OUT and type text T the result is "out T"; invariant types print
                // the type text alone.
                return when (variance) {
                    KVariance.INVARIANT -> typeString
                    KVariance.IN -> "in " + typeString
                    KVariance.OUT -> "out " + typeString
                }
            }
            26 -> {
                p1 as Client
                // The registry is fetched from the client's attributes, or created and stored on
                // first use.
                val registry = p1.attributes.computeIfAbsent(
                    PluginKeys.registry,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.V_2(28)
                ) as AttributeMap
                val configurations = p1.config.pluginConfigurations
                val plugin = target as ClientPlugin
                // Throws NullPointerException if no configuration is registered under this
                // plugin's key.
                val configure = configurations[plugin.key]!!
                @Suppress("UNCHECKED_CAST")
                val prepared = plugin.prepare(configure as Function1<Any?, Unit>)
                // The prepared plugin is recorded only after install returns, so a failed install
                // leaves no registry entry.
                plugin.install(prepared, p1)
                registry.put(plugin.key, prepared)
                return Unit
            }
            else -> {
                // Covers every orig value not matched above. The throwable is ignored and the
                // engine is closed on any completion.
                p1 as Throwable?
                (target as ClientEngine).close()
                return Unit
            }
        }
    }
}
