// Stand-in for an obfuscated helper of the Moloco ad renderer (the ad SDK is not rebuilt): the card
// flip's face reset and its scheduling.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class J_2 {
    private J_2() {
    }

    /** Shows the front face and hides the back one. */
    public static void f(View frontView, View backView) {
        frontView.setAlpha(1f);
        backView.setAlpha(0f);
    }

    /** Schedules the first flip once, when the card is attached and the flip was not cancelled. */
    public static void g(Ref.BooleanRef cancelFlag, Ref.BooleanRef started, View card, Handler handler,
                         Ref.ObjectRef<Runnable> flip, long delay) {
        if (cancelFlag.element || started.element || !card.isAttachedToWindow()) {
            return;
        }
        started.element = true;
        handler.postDelayed(flip.element, delay);
    }
}
