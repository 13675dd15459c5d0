/*
 * Weak reference subclass adding nothing beyond the standard constructor.
 */
package app.persistent;

import java.lang.ref.WeakReference;

public final class WeakRef extends WeakReference {
    public WeakRef(Object ref) {
        super(ref);
    }
}
