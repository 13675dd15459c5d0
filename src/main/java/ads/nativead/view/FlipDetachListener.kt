/*
 * Ties a card's flip loop to window attachment: attaching passes the shared flags, card, handler,
 * restart runnable and delay to J_2.g, and detaching stops the loop.
 */
package ads.nativead.view

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.J_2
import kotlin.jvm.internal.Ref

class FlipDetachListener(
    val cancelFlag: Ref.BooleanRef,
    val flipStateRef: Ref.BooleanRef,
    val card: View,
    val handler: Handler,
    val restartRef: Ref.ObjectRef<Runnable?>,
    val delay: Long,
    val animatorRef: Ref.ObjectRef<ValueAnimator?>,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        J_2.g(
            cancelFlag,
            flipStateRef,
            card,
            handler,
            restartRef,
            delay,
        )
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The shared flag is set first so any flip callback that still runs sees the cancellation;
        // the listener then removes itself so this stop happens once.
        cancelFlag.element = true
        handler.removeCallbacksAndMessages(null)
        animatorRef.element?.cancel()
        animatorRef.element = null
        card.removeOnAttachStateChangeListener(this)
    }
}
