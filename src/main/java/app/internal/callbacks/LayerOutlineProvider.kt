/*
 * Supplies a view's outline according to the kind chosen at construction. Kind 0 rejects a null
 * view, looks up a layer and then throws. Any other kind copies the outline of an OutlinedView,
 * and for other views or a null outline it leaves the given outline untouched.
 */
package app.internal.callbacks

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.drawing.OutlinedView
import app.graphics.ViewLayers

class LayerOutlineProvider(private val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline) {
        when (kind) {
            0 -> {
                if (view == null) {
                    // This uses the same message a failed cast to the layer type would give.
                    throw NullPointerException("null cannot be cast to non-null type androidx.compose.ui.platform.ViewLayer")
                }
                ViewLayers.requireLayer(view)
                // This branch never completes normally
                throw NullPointerException()
            }

            else -> (view as? OutlinedView)?.outline?.let(outline::set)
        }
    }
}
