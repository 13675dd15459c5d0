package app.monitor;

import android.view.MotionEvent;

public final class TouchEventData {
    public final MotionEvent motionEvent;
    public final int eventCode;
    public final int category;

    public TouchEventData(MotionEvent motionEvent, int category, int eventCode) {
        this.motionEvent = motionEvent;
        this.eventCode = eventCode;
        this.category = category;
    }
}
