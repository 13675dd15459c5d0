/*
 * Implements one Function1 whose invoke runs one of several fixed bodies chosen by caseId, which
 * never changes after construction, so each instance always runs the same branch. Every branch
 * casts receiver and p1 to the types that branch expects. Some branches only forward p1 to a
 * single method on the receiver. Others do more: case 2 builds a banner ad view and lays it out
 * with visibility tracking, optional touch interception and a privacy button; case 4 picks a
 * markup or static renderer; case 9 updates playback state and chooses which tracking URLs to
 * report.
 */
package ad.render.coroutines

import android.content.res.Resources
import android.widget.FrameLayout
import callbacks.CallbackAdapter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import continuations.Resumable
import flowops.ActionFlow
import flows.Flows
import flows.TransformedFlow
import internals.DispatcherHolder
import kotlin.jvm.internal.o
import modifiers.TargetNode
import nodes.NodeRefresh
import nodes.RefreshableNode
import timing.TimeSpan

/**
 * caseId selects the invoke branch; the other constructor arguments are handed to o unchanged.
 */
internal class FunctionRefAdapter(
    arity: Int,
    receiver: Any?,
    owner: java.lang.Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseId: Int,
) : o(
    arity, receiver, owner, name, signature, flags,
), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> {
            (receiver as JobChildNode).onCancellation(p1 as Throwable?)
            Unit
        }

        // Any Number argument is accepted and truncated by toLong, so 2.9 becomes 2 before it is
        // passed to a; the result is wrapped in TimeSpan.
        1 -> TimeSpan((receiver as com.moloco.sdk.internal.publisher.h_2).a((p1 as Number).toLong()))

        2 -> {
            val bid = p1 as com.moloco.sdk.internal.ortb.model.s_2
            val banner = receiver as com.moloco.sdk.internal.publisher.P_2
            banner.a(null)
            val filter = banner.l
            val renderState = banner.r
            val context = banner.a
            val eventBus = banner.c
            val urlLauncher = banner.f
            val watermark = banner.h
            val adAuditLogger = banner.j
            val creative = bid.d.a
            val renderOptions: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2
            // Both branches build m_2 with the same options value in its second and third
            // positions; only the source differs, which is the bid's creative when present and
            // otherwise the value held by j_2.a.
            if (creative != null) {
                val options = com.moloco.sdk.internal.j_2.b(creative, true)
                val style = com.moloco.sdk.internal.j_2.e(creative, true)
                renderOptions = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2(style, options, options)
            } else {
                val fallback = com.moloco.sdk.internal.j_2.a.value as com.moloco.sdk.internal.ortb.model.d0_2
                val options = com.moloco.sdk.internal.j_2.b(fallback, true)
                val style = com.moloco.sdk.internal.j_2.e(fallback, true)
                renderOptions = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2(style, options, options)
            }
            // A fresh Job is created for each render, so cancelling this view's scope does not
            // affect banner.p, which runs the visibility collector below.
            val adScope = CoroutineKit.scopeOf(DispatcherHolder.dispatcher.plus(CoroutineKit.newJob()))
            val adView: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2 =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e0_2(
                    context,
                    eventBus,
                    bid,
                    renderOptions,
                    urlLauncher,
                    watermark,
                    adAuditLogger,
                    adScope,
                    filter,
                    renderState,
                )
            // The holder keeps the new view and the bid's metadata; bidTag is wrapped in C_2 only
            // when the bid carries one.
            val holder = banner.q
            holder.adView = adView
            holder.renderInfo = bid.d.d
            val bidTag = bid.c
            holder.bidTag = if (bidTag != null) com.moloco.sdk.internal.publisher.C_2(bidTag) else null
            val adExtension = bid.d.e
            holder.extensionDetail = adExtension?.a?.b
            holder.extensionName = adExtension?.a?.a
            // interceptClicks is true exactly when the extension has a non-null a, even if that
            // object's own a and b are null.
            holder.interceptClicks = (adExtension?.a) != null
            adView.setAdShowListener(banner.v)
            (holder.visibilityJob as LaunchedJob?)?.cancel(null)
            val shownView = holder.adView as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2?
            val visibility = if (!banner.e && shownView != null) shownView.l() else banner.isViewShown()
            val visibilityFlow = TransformedFlow(visibility, com.moloco.sdk.internal.publisher.J_2(2, null))
            val onVisibility = com.moloco.sdk.internal.publisher.K_2(banner, holder, null)
            val visibilityActions = ActionFlow(visibilityFlow, onVisibility, 2)
            val scope = banner.p
            holder.visibilityJob = Flows.launchIn(visibilityActions, scope)
            val size = banner.k
            // Sizes are scaled by the system display density, for example a width of 320 at
            // density 2.75 gives 880 pixels, and a height of 50 gives 137.5, which toInt truncates
            // to 137.
            val widthPx = (size.width * Resources.getSystem().displayMetrics.density).toInt()
            val height = size.height
            val heightPx = (Resources.getSystem().displayMetrics.density * height).toInt()
            val params = FrameLayout.LayoutParams(widthPx, heightPx)
            params.gravity = 1
            // Children are added in the order ad view, overlay, privacy button, and FrameLayout
            // draws later children on top, so the overlay covers the ad and the button stays above
            // both.
            banner.addView(adView, params)
            val interceptClicks = holder.interceptClicks
            val viewContext = banner.a
            if (interceptClicks) {
                // Transparent overlay that forwards touches to the banner
                val interceptor =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.Q_2(viewContext, 0)
                // -1 is MATCH_PARENT, so the overlay spans the whole banner.
                interceptor.layoutParams = FrameLayout.LayoutParams(-1, -1)
                interceptor.setBackgroundColor(0)
                val touches = Flows.newEventFlow(0, 0, 7)
                // The touch flow gets its collector on banner.p before the listener that feeds it
                // is attached.
                CoroutineKit.launch(
                    scope,
                    null,
                    null,
                    com.moloco.sdk.internal.publisher.M_2(touches, banner, null),
                    3,
                )
                interceptor.setOnTouchListener(com.moloco.sdk.internal.publisher.I_2(banner, interceptor, touches))
                // The height uses the same density conversion as heightPx, so the overlay is
                // exactly as tall as the ad view, while its width fills the banner.
                val interceptorHeight = (height * Resources.getSystem().displayMetrics.density).toInt()
                banner.addView(interceptor, FrameLayout.LayoutParams(-1, interceptorHeight))
            }
            val privacyButton =
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e_2(banner.f, viewContext)
            val privacyParams = FrameLayout.LayoutParams(-2, -2)
            privacyParams.gravity = 8388691
            // The padding values are raw pixels and are not scaled by density, unlike the ad size.
            privacyButton.setPadding(12, 0, 0, 12)
            privacyButton.setPrivacyUrl("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
            privacyButton.setOnButtonRenderedListener(CallbackAdapter(banner, 10))
            privacyButton.layoutParams = privacyParams
            banner.addView(privacyButton)
            // The created view is returned as the result of invoke.
            adView
        }

        // Same as case 1.
        3 -> TimeSpan((receiver as com.moloco.sdk.internal.publisher.h_2).a((p1 as Number).toLong()))

        4 -> {
            val bid = p1 as com.moloco.sdk.internal.ortb.model.s_2
            val loader = receiver as com.moloco.sdk.internal.publisher.h0_2
            loader.a(null)
            val renderFlag = bid.d.c
            // Markup rendering is chosen only when the flag object exists and its a is exactly
            // true; a null value counts as false.
            val rendersMarkup = if (renderFlag != null) renderFlag.a == true else false
            val slot = loader.h
            val metricsRecorder = loader.l
            val watermark = loader.j
            val context = loader.a
            val eventBus = loader.c
            val urlLauncher = loader.f
            val bidTag = bid.c
            val details = bid.d
            val adView: Any
            // The markup branch builds the view from the bid's adm string together with handlers
            // taken from the service locator.
            if (rendersMarkup) {
                val clickHandler = com.moloco.sdk.internal.services.B_2(urlLauncher, eventBus)
                val adm = bid.a
                val sharedLinkHandler = com.moloco.sdk.service_locator.i_2.a()
                val transport = com.moloco.sdk.service_locator.j_2.b()
                adView = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v_2(
                    context,
                    adm,
                    clickHandler,
                    watermark,
                    sharedLinkHandler,
                    transport,
                    metricsRecorder,
                )
                slot.adView = adView
                slot.renderInfo = details?.d
                slot.bidTag = if (bidTag != null) com.moloco.sdk.internal.publisher.C_2(bidTag) else null
            } else {
                val creative = details?.a
                loader.q = loader.g.invoke(creative) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2
                loader.r = details?.a?.g
                val staticAd = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n0_2(
                    context,
                    eventBus,
                    bid,
                    urlLauncher,
                    watermark,
                    metricsRecorder,
                )
                slot.adView = staticAd
                slot.renderInfo = details?.d
                slot.bidTag = if (bidTag != null) com.moloco.sdk.internal.publisher.C_2(bidTag) else null
                adView = staticAd
            }
            // Both branches have already stored the view in the slot together with the render info
            // and the wrapped bidTag.
            adView
        }

        5 -> {
            val button = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
            // The receiver is not used; this branch reads the static StaticAdActivity.d and does
            // nothing when it is null.
            val activityState = StaticAdActivity.d
            if (activityState != null) {
                activityState.d.c.a(button)
            }
            Unit
        }

        // Cases 6, 10 and 11 run the same call.
        6 -> {
            (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2)
                .e(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
            Unit
        }

        // Returns whatever b returns for the given continuation.
        7 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.B0_2)
            .b(p1 as Resumable<Any?>)

        8 -> {
            // The error is wrapped in c_2 before it is passed to a.
            val error = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l_2
            (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).a(
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.c_2(error),
            )
            Unit
        }

        9 -> {
            val playing = p1 as Boolean
            val player =
                receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
            // The state is updated before any tracking, for both true and false.
            player.i.updateState(null, playing)
            val label = player.h
            val tracker = player.v
            // A true value reports the URLs in tracker.c and a false value those in tracker.d,
            // each with the current position and label; a null list is skipped.
            if (playing) {
                val position = player.y
                val urls = tracker.c
                if (urls != null) {
                    tracker.k.a(urls as List<String>, null, position, label)
                }
            } else {
                val position = player.y
                val urls = tracker.d
                if (urls != null) {
                    tracker.k.a(urls as List<String>, null, position, label)
                }
            }
            Unit
        }

        10 -> {
            (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2)
                .e(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
            Unit
        }

        11 -> {
            (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2)
                .e(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
            Unit
        }

        12 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2)
            .b(p1 as Resumable<Any?>)

        13 -> {
            val error = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
            val renderer = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J0_2
            // renderer.l decides which listener receives the converted error, and a null listener
            // is skipped.
            if (renderer.l) {
                renderer.k?.b(android.support.v4.media.session.b_2.l(error))
            } else {
                renderer.j?.b(android.support.v4.media.session.b_2.l(error))
            }
            Unit
        }

        14 -> {
            val node = p1 as TargetNode
            val delegate = node.delegate
            // Only delegates that are RefreshableNode are refreshed; any other delegate leaves the
            // node untouched.
            val refreshable = if (delegate is RefreshableNode) delegate else null
            if (refreshable != null) {
                NodeRefresh.refresh(refreshable)
            }
            Unit
        }

        // Case 15 and every unlisted caseId make the same call.
        15 -> (receiver as io.ktor.utils.io.L_2).h(p1 as Resumable<Any?>)
        else -> (receiver as io.ktor.utils.io.L_2).h(p1 as Resumable<Any?>)
    }

}
