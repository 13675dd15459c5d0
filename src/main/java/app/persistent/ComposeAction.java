/*
 * Stores up to four arguments and a flag word so that a composable call can be replayed later as a
 * two-argument function of a composer and an integer. The mode chosen at construction selects
 * which of three calls invoke makes and how the stored objects are cast. Each call gets the
 * composer from the first argument and a flag value derived from the stored flags, and every
 * branch returns Unit.
 */
package app.persistent;

public final class ComposeAction implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke: 0 and 1 pick their own cases, and any other value falls to the
     * default.
     */
    public final int mode;

    public final Object target;
    public final Object argument;
    public final Object secondArgument;
    public final Object thirdArgument;
    public final int flags;

    public ComposeAction(Object target, Object argument, Object secondArgument, Object thirdArgument, int flags, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.secondArgument = secondArgument;
        this.thirdArgument = thirdArgument;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (mode) {
            case 0: {
                runtime.Composer composer = (runtime.Composer) p1;
                ((Integer) p2).intValue();
                int i = 1 | runtime.ComposerKt.updateChangedFlags(flags);
                ((ComposeOptions) target).invokeWithThree(argument, secondArgument, thirdArgument, composer, i);
                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                runtime.Composer composer = (runtime.Composer) p1;
                ((Integer) p2).getClass();
                // Unlike the other branches, the flags are not passed through updateChangedFlags
                // here; bit 1 is simply set.
                int i = 1 | flags;

                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2 decRenderer = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2) target;
                functions.HexaFunction layout = (functions.HexaFunction) secondArgument;
                ui.Modifier background = (ui.Modifier) thirdArgument;
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2.g(decRenderer, (kotlin.jvm.functions.Function0) argument, layout, background, composer, i);
                return kotlin.Unit.INSTANCE;
            }

            default: {
                runtime.Composer composer = (runtime.Composer) p1;
                ((Integer) p2).getClass();
                int i = runtime.ComposerKt.updateChangedFlags(1 | flags);
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.C_2.c((Boolean) target, (host.HostHandle) argument, (androidx.lifecycle.v_2) secondArgument, (kotlin.jvm.functions.Function1) thirdArgument, composer, i);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
