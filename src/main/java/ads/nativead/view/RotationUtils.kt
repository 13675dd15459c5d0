/*
 * Start and stop helpers for the icon rotation loop.
 */
package ads.nativead.view

import android.os.Handler
import android.widget.ImageView
import kotlin.jvm.internal.Ref

object RotationUtils {
    fun cancelRotation(
        cancelFlag: Ref.BooleanRef,
        handler: Handler,
        views: ArrayList<ImageView>,
    ) {
        // The flag is set before dropping every pending handler post and cancelling each view's
        // animation.
        cancelFlag.element = true
        handler.removeCallbacksAndMessages(null)
        views.forEach { view -> view.animate().cancel() }
    }

    fun scheduleRotation(
        cancelFlag: Ref.BooleanRef,
        flipStateRef: Ref.BooleanRef,
        views: ArrayList<ImageView>,
        handler: Handler,
        rotateRef: Ref.ObjectRef<Runnable?>,
        delay: Long,
    ) {
        // The flip state ref acts as a started flag set before posting, so repeated attaches post
        // the rotation only once; rotateRef must already hold the runnable or this throws.
        if (cancelFlag.element || flipStateRef.element) return
        val canAnimate = views.isEmpty() || views.all { it.isAttachedToWindow }
        if (!canAnimate) return
        flipStateRef.element = true
        val rotate = rotateRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property rotate has not been initialized")
        handler.postDelayed(rotate, delay)
    }
}
