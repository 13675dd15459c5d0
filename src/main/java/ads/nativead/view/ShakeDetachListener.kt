/*
 * Stops the CTA shimmer when a CTA view detaches: it sets the shared cancel flag, calls C_2.o with
 * the state, handler, animators and targets, then unregisters itself from every target's CTA view;
 * attaching does nothing.
 */
package ads.nativead.view

import android.os.Handler
import android.animation.Animator
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2
import kotlin.jvm.internal.Ref

class ShakeDetachListener(
    val cancelFlag: Ref.BooleanRef,
    val items: ArrayList<ShimmerTarget>,
    val stateRef: Ref.BooleanRef,
    val handler: Handler,
    val animators: ArrayList<Animator>,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        cancelFlag.element = true
        C_2.o(stateRef, handler, animators, items, false)
        items.forEach { it.ctaView.removeOnAttachStateChangeListener(this) }
    }
}
