// Stand-in for AndroidX Core's insets listener (an AAR, which Maven keeps off the class path).
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
