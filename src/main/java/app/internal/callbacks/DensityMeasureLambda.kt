/*
 * Adapts a three-argument callback for a bound AndroidComposeView. The arguments are checked and
 * cast, and a DensityScale is built from the view's current resources. The resulting request goes
 * to ComposeRootHolder.startDrag with a null second argument, and its result is returned.
 */
package app.internal.callbacks

import androidx.compose.ui.platform.AndroidComposeView
import measure.TextMeasureRequest
import geometry.ConstraintsHolder
import density.DensityScale
import functions.TriFunction

/** Builds a request from the bound AndroidComposeView's density and hands it to [ComposeRootHolder]. */
class DensityMeasureLambda(
    private val receiver: Any,
) : TriFunction<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only a null first argument is accepted.
        if (p1 != null) {
            // Any non-null first argument fails here, before the other casts run.
            throw ClassCastException()
        }
        val constraints = (p2 as ConstraintsHolder).packedValue
        val callback = p3 as Function1<Any?, Any?>
        val composeView = receiver as AndroidComposeView
        val containerGroup = AndroidComposeView.G0
        val resources = composeView.context.resources
        // Density and font scale are read on every call rather than cached.
        val density = resources.displayMetrics.density
        val fontScale = resources.configuration.fontScale
        val textMeasureParams = DensityScale(density, fontScale)
        val request = TextMeasureRequest(textMeasureParams, constraints, callback)
        return ComposeRootHolder.startDrag(composeView, null, request)
    }
}
