/*
 * Packages a target, an argument and a callback so that a composable call can be replayed as a
 * function of a composer and an integer. mode selects one of three calls; each casts the integer,
 * ignores its value and returns Unit.
 */
package app.persistent;

public final class RenderAction implements kotlin.jvm.functions.Function2 {
    public final int mode;

    public final Object target;
    public final Object argument;
    public final Object callback;
    public final int flags;

    /**
     * The parameter order differs from the field order: flags and mode come first.
     */
    public RenderAction(int flags, int mode, Object target, Object argument, Object callback) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0: {
                ((Integer) p2).intValue();
                // Flags are transformed first and then bit 1 is set; case 1 sets bit 1 without the
                // transform, and the default sets it before transforming.
                int i = 1 | runtime.ComposerKt.updateChangedFlags(flags);
                ((ComposeOptions) target).invokeWithTwo(argument, callback, (runtime.Composer) p1, i);
                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                ((Integer) p2).getClass();
                // These locals shadow the fields and hold them cast to the types the call expects.
                ui.Modifier argument = (ui.Modifier) this.argument;
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.u_2 callback = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.u_2) this.callback;
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2.f((android.webkit.WebView) target, argument, callback, (runtime.Composer) p1, 1 | flags);
                return kotlin.Unit.INSTANCE;
            }

            default: {
                ((Integer) p2).intValue();
                int i = runtime.ComposerKt.updateChangedFlags(1 | flags);
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2.d((androidx.lifecycle.v_2) target, (state.StateHolder) argument, (kotlin.jvm.functions.Function1) callback, (runtime.Composer) p1, i);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
