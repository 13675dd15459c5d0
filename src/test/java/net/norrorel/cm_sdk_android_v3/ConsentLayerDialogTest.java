package net.norrorel.cm_sdk_android_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentLayerDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(activity);
    private final WebViewManager manager = new WebViewManager(new CMPUserPreferencesServiceImpl(activity), null);

    private ConsentLayerDialog dialog(ConsentLayerUIConfig config) {
        return new ConsentLayerDialog(activity, config, new WebViewContainer(webView), manager, new DefaultDialogFactory());
    }

    private static ViewGroup container() {
        ViewGroup content = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        ConstraintLayout root = (ConstraintLayout) content.getChildAt(0);
        return (ViewGroup) root.getChildAt(0);
    }

    @Test
    public void fullScreenShowsTheWebViewOverADimmedWindow() {
        ConsentLayerDialog layer = dialog(new ConsentLayerUIConfig());
        layer.show();
        assertTrue(layer.isShowing());
        ViewGroup container = container();
        assertSame(webView, container.getChildAt(0));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        ColorDrawable background = (ColorDrawable) ShadowDialog.getLatestDialog().getWindow().getDecorView().getBackground();
        assertEquals(Color.argb(127, 0, 0, 0), background.getColor());
        layer.dismiss();
        assertFalse(layer.isShowing());
    }

    @Test
    public void halfScreenTakesHalfTheHeightAtItsEdge() {
        ConsentLayerDialog layer = dialog(new ConsentLayerUIConfig(ConsentLayerUIConfig.Position.HALF_SCREEN_BOTTOM,
                ConsentLayerUIConfig.BackgroundStyle.solid(Color.BLUE), 12f));
        layer.show();
        ViewGroup container = container();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Color.BLUE, ((ColorDrawable) ShadowDialog.getLatestDialog().getWindow().getDecorView().getBackground()).getColor());

        // Showing again closes the first dialog and moves the WebView into the new container.
        layer.show();
        assertSame(webView, container().getChildAt(0));
        assertEquals(0, container.getChildCount());
    }
}
