// Stand-in for Google Mobile Ads' NativeAd (the ad SDK is not rebuilt): the assets the app reads.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract String getPrice();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
