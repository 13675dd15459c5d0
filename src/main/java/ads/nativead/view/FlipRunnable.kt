/*
 * Plays one half-turn flip of a card around its Y axis, unless the loop was cancelled or the card
 * left the window. Ref holders shared with the detach listener and the end listener carry the
 * cancel flag, flip state, counter and current animator between steps.
 */
package ads.nativead.view

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.J_2
import kotlin.jvm.internal.Ref

class FlipRunnable(
    val count: Int,
    val delay: Long,
    val handler: Handler,
    val card: View,
    val frontView: View,
    val backView: View,
    val detachListener: FlipDetachListener,
    val cancelFlag: Ref.BooleanRef,
    val flipStateRef: Ref.BooleanRef,
    val countRef: Ref.IntRef,
    val animatorRef: Ref.ObjectRef<ValueAnimator?>,
    val rotateRef: Ref.ObjectRef<Runnable?>,
) : Runnable {
    override fun run() {
        // A detached card counts as cancelled, so the flag is set for later callbacks, and the
        // card is reset to rotationY 0 before J_2.f gets both faces.
        if (cancelFlag.element || !card.isAttachedToWindow) {
            cancelFlag.element = true
            handler.removeCallbacksAndMessages(null)
            animatorRef.element?.cancel()
            animatorRef.element = null
            card.rotationY = 0f
            J_2.f(frontView, backView)
            return
        }

        // The flip state picks the half turn: false animates 0 to 180 degrees, true animates 180
        // to 360.
        val targetRotation = if (flipStateRef.element) 180f else 0f
        val nextRotation = if (flipStateRef.element) 360f else 180f

        val animator = ValueAnimator.ofFloat(targetRotation, nextRotation).apply {
            duration = 1100L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener(
                FlipUpdateListener(
                    card = card,
                    flipStateRef = flipStateRef,
                    frontView = frontView,
                    backView = backView,
                ),
            )
            addListener(
                ShimmerFlipListener(
                    count,
                    delay,
                    handler,
                    card,
                    frontView,
                    backView,
                    detachListener,
                    cancelFlag,
                    flipStateRef,
                    countRef,
                    rotateRef,
                    animatorRef,
                ),
            )
        }
        animator.start()
        // Storing the started animator lets the detach listener or a later cancelled run stop it.
        animatorRef.element = animator
    }
}
