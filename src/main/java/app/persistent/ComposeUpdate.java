/*
 * Captures the owner and eight option values so that a later call with a composer replays
 * owner.invokeWithOptions with them. The integer second argument is only cast, and the flags
 * passed on are the stored ones after updateChangedFlags, with bit 1 set.
 */
package app.persistent;

import core.Slot;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposeUpdate implements kotlin.jvm.functions.Function2 {
    public final ComposeOptions owner;
    public final Boolean enabled, visible, focusable;
    public final Function0 onClick, onDismiss;
    public final Function1 onLongClick;
    public final Comparable key;
    public final Slot slot;
    /**
     * Raw flags; they are transformed again on every invoke, not once at construction.
     */
    public final int flags;

    public ComposeUpdate(ComposeOptions owner, Boolean enabled, Boolean visible, Function0 onClick, Function1 onLongClick, Boolean focusable, Comparable key, Slot slot, Function0 onDismiss, int flags) {
        this.owner = owner;
        this.enabled = enabled;
        this.visible = visible;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.focusable = focusable;
        this.key = key;
        this.slot = slot;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p, Object p1) {
        runtime.Composer composer = (runtime.Composer) p;
        ((Integer) p1).getClass();
        int i = runtime.ComposerKt.updateChangedFlags(flags);
        owner.invokeWithOptions(enabled, visible, onClick, onLongClick, focusable, key, slot, onDismiss, composer, 1 | i);
        return kotlin.Unit.INSTANCE;
    }
}
