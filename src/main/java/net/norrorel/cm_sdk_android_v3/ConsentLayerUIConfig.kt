/*
 * Holds how a consent layer is shown: placement, backdrop, corner radius, safe-area, cancel,
 * orientation and dark-mode flags. The properties are immutable, and each has a default, so
 * @JvmOverloads gives Java callers shorter constructors. Position is a fixed set of instances plus
 * a custom factory. BackgroundStyle is a sealed type with companion factories for each style.
 */
package net.norrorel.cm_sdk_android_v3

import android.graphics.Color
import androidx.annotation.Keep

@Keep
class ConsentLayerUIConfig @JvmOverloads constructor(
    val position: Position = Position.FULL_SCREEN,
    val backgroundStyle: BackgroundStyle = BackgroundStyle.dimmed(Color.BLACK, 0.5f),
    val cornerRadius: Float = 0f,
    val respectsSafeArea: Boolean = true,
    val isCancelable: Boolean = true,
    val allowsOrientationChanges: Boolean = true,
    val darkMode: Boolean = false
) {

    @Keep
    class Position private constructor(
        val value: Int,
        val width: Int = 0,
        val height: Int = 0
    ) {
        companion object {
            @JvmField
            val FULL_SCREEN = Position(0)

            @JvmField
            val HALF_SCREEN_TOP = Position(1)

            @JvmField
            val HALF_SCREEN_BOTTOM = Position(2)

            @JvmStatic
            fun custom(width: Int, height: Int): Position {
                // Code 3 is the only kind whose width and height come from the caller.
                return Position(3, width, height)
            }
        }
    }

    @Keep
    sealed class BackgroundStyle {

        companion object {
            /**
             * Color and alpha are stored as given. The config default is black at 0.5.
             */
            @JvmStatic
            fun dimmed(color: Int, alpha: Float): BackgroundStyle =
                DimmedBackgroundStyle(color, alpha)

            @JvmStatic
            fun solid(color: Int): BackgroundStyle =
                SolidBackgroundStyle(color)

            @JvmStatic
            fun none(): BackgroundStyle = NoBackgroundStyle
        }
    }
}
