/*
 * Abstract coordinator behavior whose child layout runs through an overridable layoutChild step,
 * followed by position bookkeeping in an m_2 helper. After layout, onLayoutChild records the
 * view's top and left into the helper's b and c fields. It then shifts the view vertically and
 * horizontally by the negated difference between its current position and those recorded values,
 * and reports the layout as handled.
 */
package app.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.coordinator.CoordinatorBehavior;
import app.viewcompat.ViewCompatCache;

import com.google.android.material.datepicker.m_2;

import java.util.WeakHashMap;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior
{
    public m_2 viewOffsetHelper;

    @Override
    public boolean onLayoutChild(final CoordinatorLayout coordinatorLayout, final View view, final int n) {
        this.layoutChild(coordinatorLayout, view, n);
        // The helper is built from the view passed on the first call only and is reused on every
        // later call.
        if (this.viewOffsetHelper == null) {
            this.viewOffsetHelper = new m_2(view);
        }
        final m_2 viewOffsetHelper = this.viewOffsetHelper;
        final View layoutView = viewOffsetHelper.a;
        viewOffsetHelper.b = layoutView.getTop();
        viewOffsetHelper.c = layoutView.getLeft();
        // Move the view back to the position stored right after layout.
        final m_2 helper = this.viewOffsetHelper;
        final View child = helper.a;
        final int dy = 0 - (child.getTop() - helper.b);
        final WeakHashMap cache = ViewCompatCache.cache;
        child.offsetTopAndBottom(dy);
        child.offsetLeftAndRight(0 - (child.getLeft() - helper.c));
        return true;
    }

    /**
     * Default layout step, which passes n and the view to the coordinator layout's q method with
     * their order reversed. Subclasses override this to change how the child is placed.
     */
    public void layoutChild(final CoordinatorLayout coordinatorLayout, final View view, final int n) {
        coordinatorLayout.q(n, view);
    }
}
