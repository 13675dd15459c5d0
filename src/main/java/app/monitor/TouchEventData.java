package app.monitor;

import android.view.MotionEvent;

public final class TouchEventData {
    public final MotionEvent event;
    public final int pointerIndex;
    public final int actionType;

    public TouchEventData(MotionEvent event, int actionType, int pointerIndex) {
        this.event = event;
        this.pointerIndex = pointerIndex;
        this.actionType = actionType;
    }
}
