/*
 * Styles a native ad card and its buttons from a config map of hex colour strings, using fixed
 * default colours when a key is absent, not a string, blank or not parseable. The card gets a
 * rounded background and a tinted shadow; buttons get a pill background, a text colour and a fixed
 * elevation. Sizes are given in dp and multiplied by the display density.
 */
package ads.nativead.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.Button
import com.google.android.gms.ads.nativead.NativeAdView

object NativeAdStyler {
    fun applyCardStyle(
        nativeAdView: NativeAdView,
        config: Map<String, Any?>,
        cornerRadiusDp: Float,
    ) {
        val fillColor = parseColorOrFallback(
            hex = config["nativeAdCardFillColor"] as? String,
            fallbackHex = "#F3F3F3",
        )
        val borderColor = parseColorOrFallback(
            hex = config["nativeAdBorderColor"] as? String,
            fallbackHex = "#C6C6C6",
        )
        val density = nativeAdView.resources.displayMetrics.density
        val strokeWidthPx = (0f * density).toInt().coerceAtLeast(0)
        val radius = cornerRadiusDp * density

        val existing = nativeAdView.background
        // An existing GradientDrawable is reused and mutated first, so the radius and colour
        // changes do not spread to other views sharing its drawable state.
        val drawable =
            if (existing is GradientDrawable) {
                existing.mutate() as GradientDrawable
            } else {
                GradientDrawable().apply { shape = GradientDrawable.RECTANGLE }
            }
        drawable.cornerRadius = radius
        drawable.setColor(fillColor)
        if (strokeWidthPx > 0) {
            drawable.setStroke(strokeWidthPx, borderColor)
        }
        nativeAdView.background = drawable
        // Clipping to the outline keeps child content inside the rounded corners.
        nativeAdView.clipToOutline = true

        // Elevation with tinted outline shadows (shadow colors need Android 9+).
        nativeAdView.elevation = 18f * density
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            nativeAdView.outlineAmbientShadowColor = Color.argb(56, 0, 0, 0)
            nativeAdView.outlineSpotShadowColor = Color.argb(110, 0, 0, 0)
        }
    }

    fun styleButton(
        button: Button,
        config: Map<String, Any?>,
        elevation: Float = 3f,
    ) {
        val secondaryInput = config["secondaryButtonColor"] as? String
        // A non-blank secondaryButtonColor wins, otherwise primaryButtonColor is used; for
        // secondary "  " and primary "#112233" the button becomes #112233, and with neither set
        // the orange fallback applies.
        val primaryInput =
            (secondaryInput?.takeIf { it.isNotBlank() }
                ?: (config["primaryButtonColor"] as? String))
        val primaryColor = parseColorOrFallback(
            hex = primaryInput,
            fallbackHex = "#FF6D00",
        )
        val borderColor = parseColorOrFallback(
            hex = config["nativeAdBorderColor"] as? String,
            fallbackHex = "#C6C6C6",
        )
        val textColor = parseColorOrFallback(
            hex = config["nativeAdCtaTextColor"] as? String,
            fallbackHex = "#FFFFFF",
        )
        val density = button.resources.displayMetrics.density
        val strokeWidthPx = (0f * density).toInt().coerceAtLeast(0)
        val radiusPx = 120f * density

        val drawable =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Large radius gives a pill shape.
                cornerRadius = radiusPx
                setColor(primaryColor)
                if (strokeWidthPx > 0) setStroke(strokeWidthPx, borderColor)
            }

        button.background = drawable
        button.setTextColor(textColor)
        // Removing the state list animator stops pressed-state elevation changes from overriding
        // the fixed elevation set next.
        button.stateListAnimator = null
        button.elevation = elevation * density
        button.clipToOutline = true
    }

    fun parseColorOrFallback(
        hex: String?,
        fallbackHex: String,
    ): Int {
        // Input is trimmed and an empty result takes the fallback; a string Color.parseColor
        // rejects, such as "#12", also falls back, so the fallback itself must be a valid colour
        // or the second parse throws.
        val value = hex?.trim().takeIf { !it.isNullOrEmpty() } ?: fallbackHex
        return try {
            Color.parseColor(value)
        } catch (_: IllegalArgumentException) {
            Color.parseColor(fallbackHex)
        }
    }
}
