package app.internal.callbacks;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Follows a view's window attachment; kind 4 serves a native ad view, whose ad is let go once the
 * view leaves the window.
 */
public final class ViewAttachHandler implements View.OnAttachStateChangeListener {
    public final View view;
    public final int kind;

    public ViewAttachHandler(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (kind == 4) {
            v.removeOnAttachStateChangeListener(this);
            ((NativeAdView) view).destroy();
        }
    }
}
