/*
 * Runs one rotation round: when not cancelled and every view is attached, each icon turns 360
 * degrees over 1200 ms. One remaining counter is shared by all the RotateEndListeners, so the
 * round finishes once; otherwise the loop is stopped through RotationUtils.
 */
package ads.nativead.view

import android.os.Handler
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class RotateRunnable(
    val cancelFlag: Ref.BooleanRef,
    val views: ArrayList<ImageView>,
    val handler: Handler,
    val countRef: Ref.IntRef,
    val count: Int,
    val rotateRef: Ref.ObjectRef<Runnable?>,
    val delay: Long,
    val detachListener: RotateDetachListener,
) : Runnable {
    override fun run() {
        if (cancelFlag.element) {
            RotationUtils.cancelRotation(cancelFlag, handler, views)
            return
        }
        // An empty list counts as attachable, but then no animation runs and no end callback
        // fires, so no later round is posted.
        val canAnimate = views.isEmpty() || views.all { it.isAttachedToWindow }
        if (!canAnimate) {
            RotationUtils.cancelRotation(cancelFlag, handler, views)
            return
        }

        // A fresh counter per round keeps one round's ends from counting toward the next.
        val remaining = Ref.IntRef().apply { element = views.size }
        views.forEach { view ->
            view.animate()
                .rotationBy(360f)
                .setDuration(1200L)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(
                    RotateEndListener(
                        cancelFlag = cancelFlag,
                        remainingRef = remaining,
                        counterRef = countRef,
                        count = count,
                        views = views,
                        handler = handler,
                        rotateRef = rotateRef,
                        delay = delay,
                        detachListener = detachListener,
                    ),
                )
        }
    }
}
