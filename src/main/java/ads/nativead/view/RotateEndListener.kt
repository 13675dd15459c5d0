/*
 * Counts finishing icon rotations in one round; when the last one ends it posts the next round
 * after the delay or ends the loop.
 */
package ads.nativead.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class RotateEndListener(
    val cancelFlag: Ref.BooleanRef,
    val remainingRef: Ref.IntRef,
    val counterRef: Ref.IntRef,
    val count: Int,
    val views: ArrayList<ImageView>,
    val handler: Handler,
    val rotateRef: Ref.ObjectRef<Runnable?>,
    val delay: Long,
    val detachListener: RotateDetachListener,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Once cancelled, ends are ignored so no further round gets posted.
        if (cancelFlag.element) return
        remainingRef.element -= 1
        // remaining starts at the view count, so with three icons only the third end advances the
        // round; with count 3, rounds 1 and 2 post again and round 3 stops the loop.
        if (remainingRef.element <= 0) {
            counterRef.element += 1
            if (counterRef.element < count &&
                (views.isEmpty() || views.all { it.isAttachedToWindow })
            ) {
                val rotate = rotateRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property rotate has not been initialized")
                handler.postDelayed(rotate, delay)
            } else {
                RotationUtils.cancelRotation(cancelFlag, handler, views)
                views.forEach { it.removeOnAttachStateChangeListener(detachListener) }
            }
        }
    }
}
