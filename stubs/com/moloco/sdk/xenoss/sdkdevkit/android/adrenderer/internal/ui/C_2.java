// Stand-in for an obfuscated helper of the Moloco ad renderer (the ad SDK is not rebuilt): starts the
// call-to-action shimmer and stops it.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import ads.nativead.view.ShimmerSetupTask;
import ads.nativead.view.ShimmerTarget;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class C_2 {
    private C_2() {
    }

    /** Starts the shimmer once, after the next layout pass, when the views have their sizes. */
    public static void n(int count, long intervalMs, View target, List<? extends View> ctas, Ref.BooleanRef started) {
        if (started.element) {
            return;
        }
        started.element = true;
        target.post(new ShimmerSetupTask(ctas, count, 0, intervalMs));
    }

    /** Stops the shimmer: flags it, drops pending passes, cancels running bands and hides them. */
    public static void o(Ref.BooleanRef flag, Handler handler, ArrayList<Animator> animators, ArrayList<ShimmerTarget> items,
                         boolean removeHolders) {
        flag.element = true;
        handler.removeCallbacksAndMessages(null);
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        for (ShimmerTarget item : items) {
            item.getShimmerView().setVisibility(View.INVISIBLE);
            if (removeHolders) {
                ((ViewGroup) item.getParent()).removeView(item.getClipContainer());
            }
        }
    }
}
