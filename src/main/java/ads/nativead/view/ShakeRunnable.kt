/*
 * Runs one shimmer pass over a set of CTA targets: when not cancelled and every CTA is attached
 * with a laid-out clip container, each target's shimmer view slides horizontally across its CTA.
 * Every animator gets a ShimmerFlipListener sharing the remaining count, round counter, handler,
 * holder and delay, and the animators list lets them be stopped together.
 */
package ads.nativead.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2
import kotlin.jvm.internal.Ref

class ShakeRunnable(
    val cancelFlag: Ref.BooleanRef,
    val items: ArrayList<ShimmerTarget>,
    val animators: ArrayList<Animator>,
    val stateRef: Ref.BooleanRef,
    val handler: Handler,
    val countRef: Ref.IntRef,
    val count: Int,
    val holderRef: Ref.ObjectRef<Any?>,
    val delay: Long,
    val detachListener: ShakeDetachListener,
) : Runnable {
    override fun run() {
        if (cancelFlag.element) {
            C_2.o(cancelFlag, handler, animators, items, !stateRef.element)
            return
        }
        // A clip container of width 0 is not laid out yet, so the pass ends through C_2.o instead
        // of animating over an unmeasured area.
        val canAnimate = items.isEmpty() || items.all { target ->
            target.ctaView.isAttachedToWindow &&
                target.clipContainer.width > 0
        }
        if (!canAnimate) {
            C_2.o(cancelFlag, handler, animators, items, !stateRef.element)
            return
        }

        // Clearing leaves only this pass's animators in the list.
        animators.clear()
        val remaining = Ref.IntRef().apply { element = items.size }
        items.forEach { target ->
            // Show the shimmer and keep the clip container on top.
            target.shimmerView.visibility = View.VISIBLE
            target.parent.bringChildToFront(target.clipContainer)
            // The shimmer starts one shimmer width left of the CTA and ends one shimmer width past
            // its right edge; for a 300 px CTA and a 60 px shimmer it moves from -60 to 360.
            val shimmerAnim = ObjectAnimator.ofFloat(
                target.shimmerView,
                View.TRANSLATION_X,
                -target.shimmerWidth.toFloat(),
                (target.ctaWidth + target.shimmerWidth).toFloat(),
            ).apply {
                duration = 900L
                interpolator = AccelerateDecelerateInterpolator()
                addListener(
                    ShimmerFlipListener(
                        target,
                        remaining,
                        cancelFlag,
                        countRef,
                        count,
                        items,
                        handler,
                        holderRef,
                        delay,
                        stateRef,
                        animators,
                        detachListener,
                    ),
                )
            }
            shimmerAnim.start()
            animators.add(shimmerAnim)
        }
    }
}
