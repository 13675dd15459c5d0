/*
 * Delays the start of a CTA shimmer until its target view is attached to a window. On attach, the
 * listener unregisters itself and passes its flip count, interval, target, candidate list and
 * shared cancel flag to C_2.n.
 */
package ads.nativead.view

import android.view.View
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2
import kotlin.jvm.internal.Ref

class AttachShimmerStarter(
    val flipsTotal: Int,
    val intervalMs: Long,
    private val targetCta: View,
    private val allCtas: List<View?>,
    private val cancelled: Ref.BooleanRef
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
            // Unregistering first makes the start happen once; if it stayed registered, every
            // later re-attach would call C_2.n again.
            targetCta.removeOnAttachStateChangeListener(this)
            C_2.n(
                flipsTotal,
                intervalMs,
                targetCta,
                allCtas,
                cancelled
            )
        }
    override fun onViewDetachedFromWindow(v: View) {}
}
