// Stand-in for the Flutter Google Mobile Ads plugin's native ad factory interface (not served here):
// the host plugin calls it to turn a loaded ad and the Dart side's options into a view.
package adrender;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Map;

public interface NativeAdRenderer {
    NativeAdView createNativeAdView(NativeAd nativeAd, Map<String, Object> customOptions);
}
