/*
 * Single Function1 class standing in for several callbacks, where kind picks which static
 * CMPManager method receives the manager, the stored callback and the incoming result.
 */
package consent.internal;

import app.result.ResultBox;

import kotlin.jvm.functions.Function1;

import net.norrorel.cm_sdk_android_v3.CMPManager;

public final class CMPManagerCallbackDispatcher implements Function1 {
    public final int kind;
    public final CMPManager manager;
    public final Function1 callback;

    public CMPManagerCallbackDispatcher(final CMPManager manager, final Function1 callback, final int kind) {
        this.kind = kind;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        final int kind = this.kind;
        // The argument is cast without a check, so anything other than a ResultBox or null throws
        // ClassCastException.
        final ResultBox resultBox = (ResultBox)p1;
        switch (kind) {
            // Kinds 0, 1 and 2 go to f, n and b. Every other value, such as 3 or a negative, falls
            // to g.
            default: {
                return CMPManager.g(this.manager, this.callback, resultBox);
            }
            case 0: {
                return CMPManager.f(this.manager, this.callback, resultBox);
            }
            case 1: {
                return CMPManager.n(this.manager, this.callback, resultBox);
            }
            case 2: {
                return CMPManager.b(this.manager, this.callback, resultBox);
            }
        }
    }
}
