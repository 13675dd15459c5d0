/*
 * Builds a NativeAdView for a Google Mobile Ads NativeAd by inflating a fixed layout, styling it
 * from an optional theme map and binding the headline, body, CTA, advertiser and media views.
 * Settings that F_2.k reads from the theme decide two things: whether the app icon and AdChoices
 * move into a logo row, and whether a repeating CTA shimmer is scheduled. A view whose optional
 * text is missing is hidden, and the star rating, store and price views are hidden in every case.
 * The shimmer starts at once if the CTA is already attached; otherwise an AttachShimmerStarter
 * waits for the attach.
 */
package ads.nativead.view

import adrender.NativeAdRenderer
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.internal.callbacks.ViewAttachHandler
import com.lormeto.cyfsecurity.R
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.F_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2
import kotlin.jvm.internal.Ref

class NativeAdViewFactory(val layoutInflater: LayoutInflater) : NativeAdRenderer {
    override fun createNativeAdView(
        nativeAd: NativeAd,
        theme: Map<String, Any?>?
    ): NativeAdView {
        // The view is inflated with no parent, so it is normally not attached yet; this is why the
        // shimmer start below usually has to wait for an attach.
        val nativeAdView = layoutInflater.inflate(R.layout.native_ad_unified, null) as NativeAdView
        // A null theme becomes an empty map, so every styler below gets a non-null map.
        val styleMap = theme ?: emptyMap()
        val shimmerSettings = F_2.k(styleMap)

        NativeAdStyler.applyCardStyle(nativeAdView, styleMap, cornerRadiusDp = 16f)

        val appIconDrawable = nativeAd.icon?.drawable
        val logoIconContainer = nativeAdView.findViewById<View?>(R.id.native_ad_logo_icon_container)
        val logoIconView = nativeAdView.findViewById<ImageView?>(R.id.native_ad_logo_icon)
        val bottomButtonsRow = nativeAdView.findViewById<LinearLayout?>(R.id.native_ad_bottom_buttons_row)
        val adChoicesContainer = nativeAdView.findViewById<View?>(R.id.native_ad_adchoices_container)
        var useLogoIconLayout = false
        // The logo layout is used only when all four views exist in the layout. If any of them is
        // missing, useLogoIconLayout stays false and the logo container keeps its inflated
        // visibility.
        if (logoIconContainer != null && logoIconView != null && bottomButtonsRow != null && adChoicesContainer != null) {
            if (shimmerSettings.logoEnabled && appIconDrawable != null) {
                logoIconContainer.visibility = View.VISIBLE
                logoIconView.setImageDrawable(appIconDrawable)
                // The AdChoices container moves to the end of the bottom row next to the logo
                (adChoicesContainer.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    // Converts 8dp to whole pixels; for example, density 2.75 gives 22 px.
                    marginStart = (8f * nativeAdView.resources.displayMetrics.density).toInt()
                    marginEnd = 0
                    adChoicesContainer.layoutParams = this
                }
                val idx = bottomButtonsRow.indexOfChild(adChoicesContainer)
                // The view is moved only when it is not already last. With 3 children and
                // AdChoices at index 1, it is removed and re-added at index 2; at index 2 it stays
                // where it is.
                if (idx >= 0 && idx < bottomButtonsRow.childCount - 1) {
                    bottomButtonsRow.removeView(adChoicesContainer)
                    bottomButtonsRow.addView(adChoicesContainer)
                }
                useLogoIconLayout = true
            } else {
                logoIconContainer.visibility = View.GONE
            }
        }
        nativeAdView.mediaView = nativeAdView.findViewById<MediaView?>(R.id.native_ad_media)
        nativeAdView.mediaView?.setMediaContent(nativeAd.mediaContent)
        // The layout must provide a TextView with this id; the casts below throw if it does not.
        nativeAdView.headlineView = nativeAdView.findViewById<View?>(R.id.native_ad_headline)
        (nativeAdView.headlineView as TextView).text = nativeAd.headline
        s_2.o(nativeAdView.headlineView as TextView, styleMap)
        nativeAdView.bodyView = nativeAdView.findViewById<View?>(R.id.native_ad_body)
        val bodyText = nativeAd.body
        if (bodyText != null) {
            nativeAdView.bodyView?.visibility = View.VISIBLE
            (nativeAdView.bodyView as TextView).text = bodyText
            s_2.m(nativeAdView.bodyView as TextView, styleMap)
        } else {
            nativeAdView.bodyView?.visibility = View.GONE
        }
        nativeAdView.callToActionView = nativeAdView.findViewById<View?>(R.id.native_ad_cta)
        val callToActionText = nativeAd.callToAction
        if (callToActionText != null) {
            nativeAdView.callToActionView?.visibility = View.VISIBLE
            // The CTA id must resolve to a Button, or this cast throws.
            val ctaButton = nativeAdView.callToActionView as Button
            ctaButton.text = callToActionText
            NativeAdStyler.styleButton(ctaButton, styleMap)
            s_2.n(ctaButton)
            // Per-ad CTA font size override, if provided
            (styleMap["nativeAdCtaFontSizeSp"] as? Number)?.let {
                // This runs after styleButton and s_2.n, so a theme value such as 15 replaces any
                // size they set, giving 15sp.
                ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
            }
        } else {
            nativeAdView.callToActionView?.visibility = View.GONE
        }
        // In the logo layout the small logo icon is the registered icon view, along with its
        // AdChoices view. Otherwise the remote image is registered as the icon view and hidden,
        // the logo AdChoices view is hidden, and no AdChoices view is registered.
        if (useLogoIconLayout) {
            nativeAdView.iconView = nativeAdView.findViewById<View?>(R.id.native_ad_logo_icon)
            nativeAdView.adChoicesView = nativeAdView.findViewById<AdChoicesView?>(R.id.native_ad_logo_adchoices)
        } else {
            nativeAdView.iconView = nativeAdView.findViewById<View?>(R.id.native_ad_remote_image)
            nativeAdView.findViewById<AdChoicesView?>(R.id.native_ad_logo_adchoices)?.visibility = View.GONE
        }
        if (!useLogoIconLayout) {
            nativeAdView.iconView?.visibility = View.GONE
        }
        val starRatingView = nativeAdView.findViewById<View?>(R.id.native_ad_stars)
        nativeAdView.starRatingView = starRatingView
        nativeAdView.starRatingView?.visibility = View.GONE

        val storeView = nativeAdView.findViewById<View?>(R.id.native_ad_store)
        nativeAdView.storeView = storeView
        nativeAdView.storeView?.visibility = View.GONE

        val priceView = nativeAdView.findViewById<View?>(R.id.native_ad_price)
        nativeAdView.priceView = priceView
        nativeAdView.priceView?.visibility = View.GONE

        val advView = nativeAdView.findViewById<View?>(R.id.native_ad_attribution)
        nativeAdView.advertiserView = advView

        val advertiserText = nativeAd.advertiser
        if (advertiserText != null) {
            nativeAdView.advertiserView?.visibility = View.VISIBLE
            (nativeAdView.advertiserView as TextView).text = advertiserText
            TextStylerCall.styleAdvertiser(nativeAdView.advertiserView as TextView, styleMap)
        } else {
            nativeAdView.advertiserView?.visibility = View.GONE
        }

        // The ad is bound last, after every asset view is registered, so the SDK sees the full set
        // of asset views when the ad is set.
        nativeAdView.nativeAd = nativeAd

        // Shimmer on the CTA, if enabled
        val candidateCtas = listOf(nativeAdView.callToActionView)
        // Nothing is scheduled unless shimmer is enabled and at least one repetition is allowed.
        if (shimmerSettings.shimmerEnabled && shimmerSettings.shimmerMaxRepetitions > 0) {
            // Frequency is clamped to at least one second; 0 or 1 gives 1000 ms, and 3 gives 3000
            // ms.
            val intervalMs = (shimmerSettings.shimmerFrequencySeconds.coerceAtLeast(1) * 1000L)
            // The list holds only the CTA view, so firstTarget is null only when the layout has no
            // native_ad_cta. A CTA hidden for lack of text is still non-null here.
            val firstTarget = candidateCtas.firstNotNullOfOrNull { it }
            if (firstTarget != null) {
                val flipsTotal = shimmerSettings.shimmerMaxRepetitions
                // One flag is shared by the starter and the immediate path; only one of the two
                // runs for a given ad.
                val cancelStarter: Ref.BooleanRef = Ref.BooleanRef()
                val shimmerStart = AttachShimmerStarter(
                    flipsTotal,
                    intervalMs,
                    firstTarget,
                    candidateCtas,
                    cancelStarter
                )
                // The starter is built in both branches but is registered only when the CTA is not
                // yet attached.
                if (firstTarget.isAttachedToWindow) {
                    C_2.n(
                        flipsTotal,
                        intervalMs,
                        firstTarget,
                        candidateCtas,
                        cancelStarter
                    )
                } else {
                    firstTarget.addOnAttachStateChangeListener(shimmerStart)
                }
            }
        }

        // This handler is registered on every built view, whatever the shimmer settings.
        nativeAdView.addOnAttachStateChangeListener(ViewAttachHandler(nativeAdView, 4))

        return nativeAdView
    }

    /**
     * Supplies the advertiser-specific theme keys and their fallback values to s_2.l.
     */
    private object TextStylerCall {
        fun styleAdvertiser(textView: TextView, opts: Map<String, Any?>) {
            s_2.l(textView, "nativeAdAdvertiserFontSizeSp", "nativeAdAdvertiserFontWeight", "nativeAdAdvertiserColor", "#303030", 14f, 400, opts)
        }
    }
}
