// Stand-in for Google Mobile Ads' MediaContent (the ad SDK is not rebuilt): the media of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
}
