/*
 * Starts the icon rotation loop when a view attaches and stops it when one detaches, through
 * RotationUtils and the shared cancel flag, started flag, handler and runnable.
 */
package ads.nativead.view

import android.os.Handler
import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class RotateDetachListener(
    val cancelFlag: Ref.BooleanRef,
    val flipStateRef: Ref.BooleanRef,
    val views: ArrayList<ImageView>,
    val handler: Handler,
    val rotateRef: Ref.ObjectRef<Runnable?>,
    val delay: Long,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        RotationUtils.scheduleRotation(
            cancelFlag = cancelFlag,
            flipStateRef = flipStateRef,
            views = views,
            handler = handler,
            rotateRef = rotateRef,
            delay = delay,
        )
    }

    override fun onViewDetachedFromWindow(v: View) {
        RotationUtils.cancelRotation(cancelFlag, handler, views)
        // Removing the listener from every view, not only the detached one, keeps a later detach
        // from running the stop again.
        views.forEach { it.removeOnAttachStateChangeListener(this) }
    }
}
