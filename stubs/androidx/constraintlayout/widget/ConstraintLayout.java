// Stand-in for AndroidX ConstraintLayout (an AAR, which Maven keeps off the class path): a frame that
// places each child by the parent edges it is constrained to.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params instanceof LayoutParams) {
            LayoutParams constraints = (LayoutParams) params;
            boolean top = constraints.topToTop == LayoutParams.PARENT_ID;
            boolean bottom = constraints.bottomToBottom == LayoutParams.PARENT_ID;
            constraints.gravity = Gravity.CENTER_HORIZONTAL | (top == bottom ? Gravity.CENTER_VERTICAL : top ? Gravity.TOP : Gravity.BOTTOM);
        }
        super.addView(child, index, params);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int topToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToStart = UNSET;
        public int endToEnd = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
