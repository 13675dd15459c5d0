/*
 * Holds one CTA with its FrameLayout parent, the clipping holder and shimmer strip placed over it,
 * and the strip and CTA widths in pixels.
 */
package ads.nativead.view

import android.view.View
import android.widget.FrameLayout

data class ShimmerTarget(
    val ctaView: View,
    val parent: FrameLayout,
    val clipContainer: FrameLayout,
    val shimmerView: View,
    val shimmerWidth: Int,
    val ctaWidth: Int
)
