/*
 * Forwards touch events on a view to one of four static handlers on InMobiAdActivity, chosen by
 * the kind fixed at construction. It returns that handler's boolean result as the onTouch result.
 */
package ad.inmobi;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class InMobiTouchListener implements View.OnTouchListener {
    public final int kind;
    public final InMobiAdActivity activity;

    public InMobiTouchListener(InMobiAdActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return switch (kind) {
            case 0 -> InMobiAdActivity.a(this.activity, v, event);
            case 1 -> InMobiAdActivity.b(this.activity, v, event);
            case 2 -> InMobiAdActivity.c(this.activity, v, event);
            // Any kind other than 0, 1 or 2 falls through to this last handler.
            default -> InMobiAdActivity.d(this.activity, v, event);
        };
    }
}
