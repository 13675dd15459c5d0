/*
 * Holds the arguments for one of two owner calls and replays that call when invoked with a
 * composer. The constructor used fixes the mode: the first targets invokeWithFour, and the second
 * targets invokeWithToggle with a Boolean and two function objects. Both pass updateChangedFlags
 * of the stored flags with bit 1 set.
 */
package app.persistent;

public final class DeferredStateUpdate implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final ComposeOptions owner;
    public final Object first, second, third, fourth;
    public final int flags;

    /**
     * Takes second before first; invoke passes them to invokeWithFour in this same order, so the
     * owner sees the constructor's argument order.
     */
    public DeferredStateUpdate(ComposeOptions owner, Object second, Object first, Object third, Object fourth, int flags) {
        mode = 0;
        this.owner = owner;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    public DeferredStateUpdate(ComposeOptions owner, Boolean first, Object second, core.FunctionBase third, core.FunctionBase fourth, int flags) {
        mode = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p, Object p1) {
        switch (mode) {
            // This branch never touches the second invoke argument, so a non-Integer there is
            // accepted.
            case 0: {
                runtime.Composer composer = (runtime.Composer) p;
                int i = 1 | runtime.ComposerKt.updateChangedFlags(flags);
                owner.invokeWithFour(second, first, third, fourth, composer, i);
                return kotlin.Unit.INSTANCE;
            }

            default: {
                runtime.Composer composer = (runtime.Composer) p;
                ((Integer) p1).getClass();
                int i = 1 | runtime.ComposerKt.updateChangedFlags(flags);
                owner.invokeWithToggle((Boolean) first, second, (core.FunctionBase) third, (core.FunctionBase) fourth, composer, i);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
