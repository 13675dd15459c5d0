/*
 * Builds a NativeAdView from the admob_native_ad layout for one NativeAd, using an optional style
 * map for both styling and an effects config. It registers the standard asset views (media,
 * headline, body, call to action, advertiser) and hides icon, stars, store and price, then calls
 * setNativeAd. After that it fills a second set of views by id (badge, headline text, meta line,
 * whole body, explicit CTA) from the same ad. Shimmer, flip and logo-rotation effects are wired
 * last; each shares mutable Ref holders between a runnable and an attach-state listener, and each
 * starts through a separate helper call. A ViewAttachHandler is added just before the view is
 * returned.
 */
package ads.nativead.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.internal.callbacks.ViewAttachHandler
import com.lormeto.cyfsecurity.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.F_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.J_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2
import adrender.NativeAdRenderer
import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

/**
 * Renders a NativeAd into the native ad template and applies styling and effects at runtime.
 */
class NativeAdInflater(val inflater: LayoutInflater) : NativeAdRenderer {

    /**
     * A null style map is treated as empty, so every style lookup below falls back to its
     * defaults; the returned view is not attached to any parent.
     */
    override fun createNativeAdView(nativeAd: NativeAd, style: Map<String, Any?>?): NativeAdView {
        val adView = inflater.inflate(R.layout.admob_native_ad, null) as NativeAdView
        val styles = style ?: emptyMap()
        // cfg is the result of F_2.k on the style map; its shimmer, flip and logo fields decide
        // which effects below are set up at all.
        val cfg = F_2.k(styles)

        // Apply card styling
        NativeAdStyler.applyCardStyle(adView, styles, 18f)

        // Media
        adView.mediaView = adView.findViewById(R.id.ad_media)
        // Media content is assigned here, before setNativeAd registers the ad with the view.
        adView.mediaView?.mediaContent = nativeAd.mediaContent

        // Headline
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        (adView.headlineView as TextView).text = nativeAd.headline
        s_2.o(adView.headlineView as TextView, styles)

        // Body
        adView.bodyView = adView.findViewById(R.id.ad_body)
        // Only null hides the body view; an empty or blank body still shows it, unlike the
        // whole-body view further down.
        nativeAd.body?.let {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = it
            s_2.m(adView.bodyView as TextView, styles)
        } ?: run { adView.bodyView?.visibility = View.GONE }

        // Call to Action
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        nativeAd.callToAction?.let {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = it
            // Apply CTA styling
            NativeAdStyler.styleButton(adView.callToActionView as Button, styles, 12f)
            s_2.n(adView.callToActionView as Button)
        } ?: run { adView.callToActionView?.visibility = View.GONE }

        // Icon, ratings, price (hidden)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        // These asset views are registered but hidden; rating, store and price are shown instead
        // as one joined line in the meta container.
        adView.iconView?.visibility = View.GONE
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.starRatingView?.visibility = View.GONE
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.storeView?.visibility = View.GONE
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.priceView?.visibility = View.GONE

        // Advertiser (optional)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        nativeAd.advertiser?.let {
            adView.advertiserView?.visibility = View.VISIBLE
            (adView.advertiserView as TextView).text = it
            // Advertiser text gets its own style keys plus the fallback values "#303030", 14f and
            // 400, passed together to s_2.l.
            s_2.l(
                adView.advertiserView as TextView,
                "nativeAdAdvertiserFontSizeSp",
                "nativeAdAdvertiserFontWeight",
                "nativeAdAdvertiserColor",
                "#303030",
                14f,
                400,
                styles
            )
        } ?: run { adView.advertiserView?.visibility = View.GONE }

        // Finalize assignment
        adView.setNativeAd(nativeAd)

        // Dynamic texts and styling
        val ad = nativeAd

        // Badge
        adView.findViewById<TextView>(R.id.ad_badge)?.let { tv ->
            tv.text = ad.advertiser?.takeIf { it.isNotBlank() } ?: "Sponsored"
            // Pill-shaped badge filled with the card color and a thin black outline
            val density = tv.resources.displayMetrics.density
            // The card fill color is reused for the badge: a missing, non-string or blank value
            // gives "#FFFFFF", and " #1A1A1A " is trimmed to "#1A1A1A".
            val fillHex = (styles["nativeAdCardFillColor"] as? String)?.trim()?.takeIf { it.isNotEmpty() } ?: "#FFFFFF"
            // parseColor throws IllegalArgumentException on unparseable text such as "blue-ish",
            // which falls back to white instead of failing the whole inflate.
            val fillColor = try {
                Color.parseColor(fillHex)
            } catch (e: IllegalArgumentException) {
                Color.parseColor("#FFFFFF")
            }
            val badgeBackground = GradientDrawable()
            badgeBackground.shape = GradientDrawable.RECTANGLE
            // A 120dp radius is far beyond half a text badge's height, so both ends render fully
            // rounded.
            badgeBackground.cornerRadius = 120f * density
            badgeBackground.setColor(fillColor)
            // Stroke width is 1dp in whole pixels: density 2.75 gives 2px, while density 0.75
            // truncates to 0 and is raised to 1.
            badgeBackground.setStroke((density * 1f).toInt().coerceAtLeast(1), Color.BLACK)
            tv.background = badgeBackground
            tv.setTextColor(Color.BLACK)
            s_2.n(tv)
        }

        // Headline (explicit)
        adView.findViewById<TextView>(R.id.ad_headline_txt)?.let { tv ->
            tv.text = ad.headline
            s_2.o(tv, styles)
        }

        // Meta (rating, store, price)
        adView.findViewById<LinearLayout>(R.id.ad_meta_container)?.let { meta ->
            val ratingText = ad.starRating?.let { r -> "Rating %.1f".format(r) }
            val storeText = ad.store?.takeIf { it.isNotBlank() }
            val priceText = ad.price?.takeIf { it.isNotBlank() }
            val parts = listOf(ratingText, storeText, priceText).filterNotNull()
            val star = adView.findViewById<TextView>(R.id.ad_stars_txt)
            // The meta row needs both at least one part and the ad_stars_txt view; otherwise the
            // container and the text are hidden together.
            if (parts.isNotEmpty() && star != null) {
                meta.visibility = View.VISIBLE
                star.visibility = View.VISIBLE
                star.text = parts.joinToString(" • ")
                s_2.m(star, styles)
            } else {
                meta.visibility = View.GONE
                star?.visibility = View.GONE
            }
        }

        // Unified body text: prefer body; otherwise use advertiser; hide if neither
        adView.findViewById<TextView>(R.id.ad_whole_body)?.let { whole ->
            val unifiedBody = (ad.body?.takeIf { !it.isBlank() } ?: ad.advertiser?.takeIf { !it.isBlank() })
            if (unifiedBody == null) {
                whole.visibility = View.GONE
            } else {
                whole.visibility = View.VISIBLE
                whole.text = unifiedBody
                s_2.m(whole, styles)
            }
        }

        // CTA (explicit)
        adView.findViewById<Button>(R.id.ad_cta_txt)?.let { btn ->
            val cta = ad.callToAction?.takeIf { !it.isBlank() }
            if (cta != null) {
                btn.visibility = View.VISIBLE
                btn.text = cta
                // Explicit CTA button is not clickable or focusable
                btn.isClickable = false
                btn.isFocusable = false
                // Apply button styling
                NativeAdStyler.styleButton(btn, styles, 12f)
                s_2.n(btn)
            } else {
                btn.visibility = View.GONE
            }
        }

        // CTA shimmer effect
        val ctas = listOf(
            adView.callToActionView,
            adView.findViewById<View>(R.id.ad_cta_txt)
        )
        if (cfg.shimmerEnabled && cfg.shimmerMaxRepetitions > 0) {
            // ctas can hold nulls when either id is missing; the first non-null view becomes the
            // anchor the shimmer timing is tied to.
            val anchor = ctas.firstNotNullOfOrNull { it }
            if (anchor != null) {
                // Frequency is floored at one second: 0 or -2 become 1000 ms, 3 becomes 3000 ms.
                val delay = cfg.shimmerFrequencySeconds.coerceAtLeast(1) * 1000L
                val shimmerStarted = Ref.BooleanRef()
                val shimmerListener = AttachShimmerStarter(cfg.shimmerMaxRepetitions, delay, anchor, ctas, shimmerStarted)
                // The listener object is built in both branches but is only registered when the
                // anchor is not yet attached; shimmerStarted is the flag handed to both paths.
                if (anchor.isAttachedToWindow) {
                    C_2.n(cfg.shimmerMaxRepetitions, delay, anchor, ctas, shimmerStarted)
                } else anchor.addOnAttachStateChangeListener(shimmerListener)
            }
        }

        // Flip media <-> CTA
        val flipMedia = adView.findViewById<View>(R.id.flip_media)
        val flipCta = adView.findViewById<View>(R.id.flip_cta)
        val flipCta2 = adView.findViewById<View>(R.id.flip_cta2)
        // All three flip views must exist and the repetition limit must be positive; otherwise
        // none of the flip state is created.
        if (cfg.flipEnabled && flipMedia != null && flipCta != null && flipCta2 != null && cfg.flipMaxRepetitions > 0) {
            val mainHandler = Handler(Looper.getMainLooper())
            // These holders are shared by reference between the detach listener and the runnable,
            // so a change made by one is visible to the other.
            val flipCounter = Ref.IntRef()
            val flipStateRef = Ref.ObjectRef<ValueAnimator?>()
            val flipRunning = Ref.BooleanRef()
            val flipStarted = Ref.BooleanRef()
            val flipSideFlag = Ref.BooleanRef()
            val flipDelaySec = cfg.flipFrequencySeconds.coerceAtLeast(1)
            // A larger camera distance reduces perspective stretching during a rotationY flip; at
            // density 3 this is 24000.
            flipMedia.cameraDistance = flipMedia.resources.displayMetrics.density * 8000f
            // Front face shown, back face hidden and pre-rotated
            flipCta.visibility = View.VISIBLE
            flipCta.alpha = 1f
            flipCta.rotationY = 0f
            // The back face stays VISIBLE but transparent and turned 180 degrees, so it can be
            // revealed by animating alpha and rotation without a visibility change.
            flipCta2.visibility = View.VISIBLE
            flipCta2.alpha = 0f
            flipCta2.rotationY = 180f
            // The runnable's ref exists before the runnable, so the listener can hold it and the
            // runnable can receive its own ref for rescheduling.
            val flipRunnableRef = Ref.ObjectRef<Runnable?>()
            val flipDelay = flipDelaySec * 1000L
            val flipListener = FlipDetachListener(
                flipRunning, flipStarted, flipMedia, mainHandler, flipRunnableRef, flipDelay, flipStateRef
            )
            // The listener is registered while flipRunnableRef is still empty; its element is
            // filled in on the next statement.
            flipMedia.addOnAttachStateChangeListener(flipListener)
            flipRunnableRef.element = FlipRunnable(
                cfg.flipMaxRepetitions, flipDelay, mainHandler, flipMedia, flipCta, flipCta2, flipListener,
                flipRunning, flipSideFlag, flipCounter, flipStateRef, flipRunnableRef
            )
            // J_2.g receives the same running and started flags, handler, runnable ref and delay
            // that the listener holds.
            J_2.g(
                flipRunning, flipStarted, flipMedia, mainHandler, flipRunnableRef, flipDelay
            )
        }

        // Icon overlays
        val overlayContainers = listOf(
            adView.findViewById<FrameLayout>(R.id.flip_icon_container),
            adView.findViewById<FrameLayout>(R.id.flip_cta2)
        )
        // The logo is used only when cfg.logoEnabled is set and the ad icon has a drawable.
        val drawable = if (cfg.logoEnabled) nativeAd.icon?.drawable else null
        if (drawable != null) {
            val density = adView.resources.displayMetrics.density
            // Overlays are 24dp square, e.g. 48px at density 2; margin is 0 at any density, so
            // padding and the top and end margins are zero.
            val size = (24 * density).toInt()
            val margin = (0 * density).toInt()
            val created = overlayContainers.mapTo(ArrayList()) { container ->
                val iv = ImageView(container!!.context)
                // Per-container ConstantState copy when available, otherwise the shared drawable
                val dr = drawable.constantState?.newDrawable()?.mutate() ?: drawable
                iv.setImageDrawable(dr)
                // FIT_CENTER preserves aspect ratio
                iv.scaleType = ImageView.ScaleType.FIT_CENTER
                iv.setPadding(margin, margin, margin, margin)
                // An 8dp elevation draws the overlay above siblings with lower elevation inside
                // the container.
                iv.elevation = 8f * density
                // Overlay does not take clicks or focus
                iv.isClickable = false
                iv.isFocusable = false
                iv
            }

            // Add each overlay to its container, top and horizontally centered
            created.forEachIndexed { i, iv ->
                val parent = overlayContainers[i]!!
                val lp = FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                lp.topMargin = margin; lp.marginEnd = margin
                parent.addView(iv, lp)
            }

            val ratingEnabled = cfg.logoRotationEnabled
            val ratingDegrees = cfg.logoRotationMaxRepetitions
            // Rotation runs only when enabled, with a positive logoRotationMaxRepetitions value
            // and at least one overlay.
            if (ratingEnabled && ratingDegrees > 0 && created.isNotEmpty()) {
                val mainHandler = Handler(Looper.getMainLooper())
                val rotateCounter = Ref.IntRef()
                val iconRunning = Ref.BooleanRef()
                val rotateStarted = Ref.BooleanRef()
                // The rotation interval is floored at one second, like the shimmer and flip
                // delays.
                val dtMs = cfg.logoRotationFrequencySeconds.coerceAtLeast(1) * 1000L
                val rotateRunnableRef = Ref.ObjectRef<Runnable?>()
                val listener = RotateDetachListener(iconRunning, rotateStarted, created, mainHandler, rotateRunnableRef, dtMs)
                // One listener instance is shared by every overlay image view.
                created.forEach { it.addOnAttachStateChangeListener(listener) }
                rotateRunnableRef.element = RotateRunnable(
                    iconRunning,
                    created,
                    mainHandler,
                    rotateCounter,
                    ratingDegrees,
                    rotateRunnableRef,
                    dtMs,
                    listener
                )
                // The same running and started flags, views, handler, runnable ref and interval
                // given to the listener are passed to RotationUtils.scheduleRotation.
                RotationUtils.scheduleRotation(iconRunning, rotateStarted, created, mainHandler, rotateRunnableRef, dtMs)
            }
        }

        // The handler is given the ad view and the value 4 and is registered after all other
        // setup.
        adView.addOnAttachStateChangeListener(ViewAttachHandler(adView, 4))
        return adView
    }
}
