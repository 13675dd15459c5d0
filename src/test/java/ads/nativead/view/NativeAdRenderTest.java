package ads.nativead.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lormeto.cyfsecurity.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRenderTest {
    private Activity activity;

    static NativeAd ad(String body) {
        return new NativeAd() {
            public String getHeadline() { return "Fresh headline"; }
            public String getBody() { return body; }
            public String getCallToAction() { return "Install"; }
            public String getAdvertiser() { return "Acme"; }
            public Image getIcon() {
                return new Image() {
                    public Drawable getDrawable() { return new ColorDrawable(Color.RED); }
                };
            }
            public MediaContent getMediaContent() { return null; }
            public Double getStarRating() { return 4.5; }
            public String getStore() { return "Play"; }
            public String getPrice() { return null; }
        };
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void attach(View view) {
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void factoryRendersTextsAndColoursFromTheAdAndStyles() {
        Map<String, Object> styles = new HashMap<>();
        styles.put("nativeAdCardFillColor", "#112233");
        styles.put("primaryButtonColor", "#00AA00");
        styles.put("nativeAdCtaTextColor", "not a colour");
        styles.put("nativeAdAdvertiserColor", "#0000FF");
        styles.put("nativeAdLogoEnabled", true);
        NativeAd nativeAd = ad(null);
        NativeAdView view = new NativeAdViewFactory(LayoutInflater.from(activity)).createNativeAdView(nativeAd, styles);

        assertEquals("Fresh headline", ((TextView) view.getHeadlineView()).getText().toString());
        assertEquals(View.GONE, view.getBodyView().getVisibility());
        Button cta = (Button) view.getCallToActionView();
        assertEquals("Install", cta.getText().toString());
        assertEquals(Color.WHITE, cta.getCurrentTextColor());
        assertEquals(Color.parseColor("#00AA00"), ((GradientDrawable) cta.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#112233"), ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.BLUE, ((TextView) view.getAdvertiserView()).getCurrentTextColor());
        assertSame(nativeAd, view.getNativeAd());

        // The logo layout: the icon takes the logo view and AdChoices goes last in the bottom row.
        assertEquals(view.findViewById(R.id.native_ad_logo_icon), view.getIconView());
        LinearLayout row = view.findViewById(R.id.native_ad_bottom_buttons_row);
        assertEquals(R.id.native_ad_adchoices_container, row.getChildAt(row.getChildCount() - 1).getId());
    }

    @Test
    public void withoutTheLogoTheIconIsHiddenAndAdChoicesStays() {
        NativeAdView view = new NativeAdViewFactory(LayoutInflater.from(activity)).createNativeAdView(ad("Body"), null);
        assertEquals(View.GONE, view.findViewById(R.id.native_ad_logo_icon_container).getVisibility());
        assertEquals(view.findViewById(R.id.native_ad_remote_image), view.getIconView());
        assertEquals(View.GONE, view.getIconView().getVisibility());
        assertEquals("Body", ((TextView) view.getBodyView()).getText().toString());
    }

    @Test
    public void shimmerStartsOnAttachAndStopsOnDetach() {
        Map<String, Object> styles = new HashMap<>();
        styles.put("nativeAdShimmerEnabled", true);
        styles.put("nativeAdShimmerMaxRepetitions", 3);
        styles.put("nativeAdShimmerFrequencySeconds", 1);
        NativeAdView view = new NativeAdViewFactory(LayoutInflater.from(activity)).createNativeAdView(ad("Body"), styles);
        FrameLayout ctaParent = (FrameLayout) view.getCallToActionView().getParent();
        assertEquals(1, ctaParent.getChildCount());

        attach(view);
        // The setup added a clipping holder with the shimmer band over the CTA.
        assertEquals(2, ctaParent.getChildCount());
        View band = ((ViewGroup) ctaParent.getChildAt(1)).getChildAt(0);
        assertEquals(0f, band.getTranslationX(), 0f);
        // A pass sweeps the band across the CTA after the interval.
        advance(1000);
        float end = view.getCallToActionView().getWidth() + band.getWidth();
        assertEquals(end, band.getTranslationX(), 0f);
        band.setTranslationX(0f);
        advance(1000);
        assertEquals(end, band.getTranslationX(), 0f);

        ((ViewGroup) view.getParent()).removeView(view);
        band.setTranslationX(0f);
        advance(5000);
        assertEquals(0f, band.getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, band.getVisibility());
        assertNull(view.getNativeAd());
    }

    @Test
    public void inflaterRendersTheTemplateAndFlipsOnlyWhileAttached() {
        Map<String, Object> styles = new HashMap<>();
        styles.put("nativeAdFlipEnabled", true);
        styles.put("nativeAdFlipMaxRepetitions", 2);
        styles.put("nativeAdFlipFrequencySeconds", 1);
        styles.put("nativeAdLogoEnabled", true);
        styles.put("nativeAdLogoRotationEnabled", true);
        styles.put("nativeAdLogoRotationMaxRepetitions", 3);
        styles.put("nativeAdLogoRotationFrequencySeconds", 1);
        NativeAdView view = new NativeAdInflater(LayoutInflater.from(activity)).createNativeAdView(ad(""), styles);

        assertEquals("Acme", ((TextView) view.findViewById(R.id.ad_badge)).getText().toString());
        assertEquals("Rating 4.5 • Play", ((TextView) view.findViewById(R.id.ad_stars_txt)).getText().toString());
        // A blank body gives way to the advertiser in the unified body.
        assertEquals("Acme", ((TextView) view.findViewById(R.id.ad_whole_body)).getText().toString());
        Button explicitCta = view.findViewById(R.id.ad_cta_txt);
        assertEquals("Install", explicitCta.getText().toString());
        assertFalse(explicitCta.isClickable());
        // The icon is laid over both overlay containers.
        FrameLayout iconContainer = view.findViewById(R.id.flip_icon_container);
        assertEquals(2, iconContainer.getChildCount());
        View overlay = iconContainer.getChildAt(1);

        View card = view.findViewById(R.id.flip_media);
        View front = view.findViewById(R.id.flip_cta);
        View back = view.findViewById(R.id.flip_cta2);
        assertEquals(0f, back.getAlpha(), 0f);
        advance(3000);
        assertEquals(0f, card.getRotationY(), 0f);

        attach(view);
        advance(1000 + 1100 + 50);
        assertEquals(180f, card.getRotationY(), 0f);
        assertEquals(0f, front.getAlpha(), 0f);
        assertEquals(1f, back.getAlpha(), 0f);
        // The overlay icons spin once a second while attached.
        assertEquals(360f, overlay.getRotation(), 0f);

        ((ViewGroup) view.getParent()).removeView(view);
        advance(5000);
        assertEquals(180f, card.getRotationY(), 0f);
        assertEquals(360f, overlay.getRotation(), 0f);
        assertTrue(back.getAlpha() == 1f);
    }
}
