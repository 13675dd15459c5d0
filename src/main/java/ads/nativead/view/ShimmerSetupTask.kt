/*
 * Builds shimmer overlays for CTA views and starts a timed shimmer cycle on the main thread. In
 * mode 0, each measured CTA inside a FrameLayout gets a clipping holder placed exactly over it,
 * containing a narrow, angled, translucent gradient strip that starts invisible. The built
 * ShimmerTargets share one detach listener and one ShakeRunnable, and these work on common Ref
 * holders and a main-looper Handler. Any other mode passes its arguments on to
 * AppComponentsBreadcrumbsIntegration.b.
 */
package ads.nativead.view

import android.animation.Animator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration
import kotlin.jvm.internal.Ref

class ShimmerSetupTask(
    private val targets: Any,
    private val flipsTotal: Int,
    private val mode: Int,
    private val intervalMs: Long
) : Runnable {
    override fun run() {
        // Outside mode 0, targets must be an AppComponentsBreadcrumbsIntegration, or the cast
        // throws.
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val views = (targets as List<View?>).filterNotNull()

                val built = ArrayList<ShimmerTarget>()
                for (v in views) {
                    // Holders are positioned with FrameLayout margins, so CTAs in any other kind
                    // of parent are skipped.
                    val parent = v.parent as? FrameLayout ?: continue
                    val w = v.width
                    val h = v.height
                    // Unmeasured or GONE views have zero size and are skipped, so this must run
                    // after layout.
                    if (w <= 0 || h <= 0) continue

                    // The strip is 42dp wide; density 3 gives 126 px.
                    val shimmerW = (42f * v.resources.displayMetrics.density).toInt()

                    val shimmer = View(v.context).apply {
                        isClickable = false
                        isFocusable = false
                        this.alpha = 1f
                        visibility = View.INVISIBLE
                        // A left-to-right gradient, transparent at both edges with white at alpha
                        // 110 of 255 in the middle.
                        background = GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            intArrayOf(
                                Color.TRANSPARENT,
                                Color.argb(110, 255, 255, 255),
                                Color.TRANSPARENT
                            )
                        )
                        rotation = 18f
                    }

                    val holder = FrameLayout(v.context).apply {
                        isClickable = false
                        isFocusable = false
                        // The holder clips, so the strip is cut to the CTA's rectangle as it
                        // crosses.
                        clipChildren = true
                        clipToPadding = true
                    }

                    parent.clipChildren = true
                    parent.clipToPadding = true

                    // Same size as the CTA and offset by its current left and top, so the holder
                    // covers it exactly.
                    val lp = FrameLayout.LayoutParams(w, h).apply {
                        leftMargin = v.left
                        topMargin = v.top
                    }

                    parent.addView(holder, lp)

                    // Put shimmer INSIDE holder (required for clipping to work)
                    val shimmerLp = FrameLayout.LayoutParams(shimmerW, h)
                    holder.addView(shimmer, shimmerLp)

                    // Raise the holder above the CTA
                    holder.elevation = v.elevation + (v.resources.displayMetrics.density * 2f).toInt()
                    // Each lift adds 2dp, truncated to whole pixels; density 2.625 gives 5 px
                    // above the CTA's own value.
                    holder.translationZ = v.translationZ + (2f * v.resources.displayMetrics.density).toInt()

                    // Bring it to front so it doesn't draw under the CTA background
                    parent.bringChildToFront(holder)

                    built.add(ShimmerTarget(v, parent, holder, shimmer, shimmerW, w))
                }

                if (built.isNotEmpty()) {
                    // A main-looper handler, so the posted passes touch views on the UI thread.
                    val handler = Handler(Looper.getMainLooper())
                    val flips = Ref.IntRef()
                    val started = Ref.BooleanRef()
                    val localCancelled = Ref.BooleanRef()
                    val endRunnables = ArrayList<Animator>()
                    // One listener instance, holding the shared cancel flag and Animator list, is
                    // attached to every CTA.
                    val ctaDetachHandler = ShakeDetachListener(
                        localCancelled,
                        built,
                        started,
                        handler,
                        endRunnables
                    )
                    for (t in built) {
                        t.ctaView.addOnAttachStateChangeListener(ctaDetachHandler)
                    }

                    val r = Ref.ObjectRef<Any?>()
                    val shimmerRunner = ShakeRunnable(
                        started,
                        built,
                        endRunnables,
                        localCancelled,
                        handler,
                        flips,
                        flipsTotal,
                        r,
                        intervalMs,
                        ctaDetachHandler
                    )
                    // The runner goes into r only after it is built, and before the first post,
                    // because ShimmerFlipListener throws if the ref is empty when it reposts.
                    r.element = shimmerRunner

                    // The first pass waits one full interval rather than running at once.
                    handler.postDelayed(shimmerRunner, intervalMs)
                }
            }

            else -> AppComponentsBreadcrumbsIntegration.b(
                targets as AppComponentsBreadcrumbsIntegration,
                intervalMs,
                flipsTotal
            )
        }
    }
}
