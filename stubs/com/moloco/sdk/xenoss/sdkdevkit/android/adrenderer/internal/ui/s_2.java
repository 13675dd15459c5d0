// Stand-in for an obfuscated helper of the Moloco ad renderer (the ad SDK is not rebuilt): styles the
// native ad's texts from the Dart side's style map.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;

public final class s_2 {
    private s_2() {
    }

    /** Size in sp, weight and colour from the map, each with its default. */
    public static void l(TextView view, String sizeKey, String weightKey, String colorKey, String defaultColor,
                         float defaultSizeSp, int defaultWeight, Map<String, ?> styles) {
        Object size = styles.get(sizeKey);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size instanceof Number ? ((Number) size).floatValue() : defaultSizeSp);
        Object weight = styles.get(weightKey);
        view.setTypeface(Typeface.create(Typeface.DEFAULT, weight instanceof Number ? ((Number) weight).intValue() : defaultWeight, false));
        Object color = styles.get(colorKey);
        int parsed;
        try {
            parsed = Color.parseColor(color instanceof String && !((String) color).trim().isEmpty() ? ((String) color).trim() : defaultColor);
        } catch (IllegalArgumentException e) {
            parsed = Color.parseColor(defaultColor);
        }
        view.setTextColor(parsed);
    }

    /** The headline's style. */
    public static void o(TextView view, Map<String, ?> styles) {
        l(view, "nativeAdHeadlineFontSizeSp", "nativeAdHeadlineFontWeight", "nativeAdHeadlineColor", "#202020", 16f, 600, styles);
    }

    /** The body's style. */
    public static void m(TextView view, Map<String, ?> styles) {
        l(view, "nativeAdBodyFontSizeSp", "nativeAdBodyFontWeight", "nativeAdBodyColor", "#505050", 13f, 400, styles);
    }

    /** A call-to-action text: one line, as written. */
    public static void n(TextView view) {
        view.setAllCaps(false);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Throws the failure a coroutine was resumed with, if it was. */
    public static void c0(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** A coroutine result that holds a failure. */
    public static Object A(Throwable failure) {
        return kotlin.ResultKt.createFailure(failure);
    }
}
