// Stand-in for an obfuscated helper of the Moloco ad renderer (the ad SDK is not rebuilt): reads the
// native ad effect options out of the Dart side's style map.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import ads.nativead.view.AdLayoutConfig;

import java.util.Map;

public final class F_2 {
    private F_2() {
    }

    public static AdLayoutConfig k(Map<String, ?> styles) {
        return new AdLayoutConfig(
                flag(styles, "nativeAdShimmerEnabled"),
                number(styles, "nativeAdShimmerFrequencySeconds", 3),
                number(styles, "nativeAdShimmerMaxRepetitions", 0),
                flag(styles, "nativeAdLogoEnabled"),
                flag(styles, "nativeAdLogoRotationEnabled"),
                number(styles, "nativeAdLogoRotationFrequencySeconds", 3),
                number(styles, "nativeAdLogoRotationMaxRepetitions", 0),
                flag(styles, "nativeAdFlipEnabled"),
                number(styles, "nativeAdFlipFrequencySeconds", 3),
                number(styles, "nativeAdFlipMaxRepetitions", 0));
    }

    private static boolean flag(Map<String, ?> styles, String key) {
        return Boolean.TRUE.equals(styles.get(key));
    }

    private static int number(Map<String, ?> styles, String key, int fallback) {
        Object value = styles.get(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }
}
