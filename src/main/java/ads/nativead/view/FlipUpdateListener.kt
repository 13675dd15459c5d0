package ads.nativead.view

import android.animation.ValueAnimator
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Turns the card with the flip animation and, past the half turn, shows the face it turns to.
 */
class FlipUpdateListener(
    val card: View,
    val flipStateRef: Ref.BooleanRef,
    val frontView: View,
    val backView: View,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        card.rotationY = value
        val start = if (flipStateRef.element) 180f else 0f
        val showBack = flipStateRef.element != (value - start >= 90f)
        frontView.alpha = if (showBack) 0f else 1f
        backView.alpha = if (showBack) 1f else 0f
    }
}
