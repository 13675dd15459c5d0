package app.receiver;

import android.content.Context;
import android.os.Handler;

import app.content.Source;
import app.events.ReceiverEventListener;
import app.input.Entry;
import app.lifecycle.Owner;
import app.loader.ResultCallback;

import java.util.ArrayList;

public final class Holder implements androidx.lifecycle.F_2 {
    // Selects which role this instance plays; set by the constructor used.
    public final int kind;
    /**
     * Meaning depends on kind: an application Context for kinds 0 and 3, a Source for kind 1, a
     * 4x4 matrix for kind 2 and an Owner for kind 4.
     */
    public final Object first;
    /**
     * Likewise a ReceiverCallback for kinds 0 and 3, a ResultCallback for kind 1, a bounds array
     * for kind 2 and the callback for kind 4.
     */
    public final Object second;
    /**
     * Reused per kind: for kind 2 it marks the matrix as affine, and for the receiver kinds
     * unregister clears it so a second call does nothing.
     */
    public boolean registered;

    public Holder(Owner owner, io.flutter.plugin.platform.p callback) {
        this.kind = 4;
        first = owner;
        this.second = callback;
    }

    @Override
    public void a(Object result) {
        // The flag is set before the callback runs, so it already reads true inside the callback.
        registered = true;
        ((ResultCallback) second).onLoadFinished((Source) first, result);
    }


    public boolean isActiveAt(long id) {
        Entry match = null;
        // Scans the list held in the callback's a field; an empty list or no id match yields
        // false.
        ArrayList data = (ArrayList) ((io.flutter.plugin.platform.p) second).a;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            Object element = data.get(i);
            if (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2.s(((Entry) element).id,
                    id)) {
                match = (Entry) element;
                break;
            }
        }
        if (match != null) {
            return match.active;
        }
        return false;
    }

    // Maps the point through the 4x4 matrix in first and widens the bounds in second to include it.
    public void includePoint(double localX, double localY) {
        double x, y;
        // Affine matrices skip the perspective divide; otherwise w is the reciprocal of the
        // column-major matrix's last row, e.g. m[3]=0, m[7]=0, m[15]=2 gives w=0.5.
        double w = registered ? 1.0 :
                1.0 / (((double[]) first)[3] * localX + ((double[]) first)[7] * localY + ((double[]) first)[15]);
        x = w * (((double[]) first)[0] * localX + ((double[]) first)[4] * localY + ((double[]) first)[12]);
        y = w * (((double[]) first)[1] * localX + ((double[]) first)[5] * localY + ((double[]) first)[13]);
        // Bounds are ordered minX, maxX, minY, maxY; with an identity matrix, bounds {0,1,0,1} and
        // point (2,3) become {0,2,0,3}.
        if (x < ((double[]) second)[0]) {
            ((double[]) second)[0] = x;
        } else if (x > ((double[]) second)[1]) {
            ((double[]) second)[1] = x;
        }
        if (y < ((double[]) second)[2]) {
            ((double[]) second)[2] = y;
        } else if (y > ((double[]) second)[3]) {
            ((double[]) second)[3] = y;
        }
    }

    public void unregister() {
        switch (kind) {
            case 0:
                // The registered check keeps repeated calls from unregistering the same receiver
                // twice.
                if (registered) {
                    ((Context) first).unregisterReceiver((ReceiverCallback) second);
                    registered = false;
                }
                return;
            default:
                if (registered) {
                    ((Context) first).unregisterReceiver((ReceiverCallback) second);
                    registered = false;
                }
                return;
        }
    }

    public String toString() {
        switch (kind) {
            case 1:
                // Only kind 1 delegates to its callback's text.
                return ((ResultCallback) second).toString();
            default:
                return super.toString();
        }
    }

    public Holder(Context context, Handler handler, ReceiverEventListener listener) {
        this.kind = 3;
        // Registration uses the application context rather than the passed context.
        first = context.getApplicationContext();
        // The callback gets this holder plus mode 1, while the kind 0 constructor passes mode 0.
        second = new ReceiverCallback(this, handler, listener, 1);
    }

    public Holder(Context context, Handler handler, BroadcastListener listener) {
        this.kind = 0;
        first = context.getApplicationContext();
        second = new ReceiverCallback(this, handler, listener, 0);
    }

    public Holder(Source source, ResultCallback callback) {
        this.kind = 1;
        registered = false;
        first = source;
        this.second = callback;
    }

    public Holder(boolean affine, double[] matrix, double[] bounds) {
        this.kind = 2;
        // The affine flag is stored in the registered field, which includePoint reads.
        registered = affine;
        first = matrix;
        second = bounds;
    }
}
