/*
 * Binds a Compose view to autofill. The constructor stores the host adapter, bridge, request and
 * key, then reads the view's autofill id through AutofillUtils.findAutofillResult and refuses to
 * build the session without one. Each session starts with its own new AutofillItemList, with
 * active left false.
 */
package app.autofill;

import android.graphics.Rect;
import android.view.autofill.AutofillId;

import androidx.compose.ui.platform.AndroidComposeView;

import semantics.ViewBridge;
import requests.AutofillRequest;
import results.AutofillResult;
import viewutil.AutofillUtils;
import collections.AutofillItemList;

public final class AutofillSession extends AutofillController {

    public final ViewBridge bridge;
    public final AndroidComposeView composeView;
    public final String key;
    public final AutofillRequest request;
    public boolean active;
    public final AutofillId autofillId;
    public final AutofillItemList items;
    public final MultiAdapter host;

    public AutofillSession(MultiAdapter hostView, ViewBridge bridge, AndroidComposeView composeView, AutofillRequest request, String key) {
        this.host = hostView;
        this.bridge = bridge;
        this.composeView = composeView;
        this.request = request;
        this.key = key;

        new Rect();
        com.google.android.gms.internal.ads.a_2.r(this.composeView);
        // The id is taken from the result's value field; a missing result and a null value both
        // reach the throw below, so autofillId is never null once construction succeeds.
        AutofillResult semantics = AutofillUtils.findAutofillResult(composeView);
        AutofillId id = null;
        if (semantics != null) {
            id = (AutofillId) semantics.value;
        }

        if (id == null) {
            throw com.google.android.gms.internal.ads.d_2.e("Required value was null.");
        } else {
            this.autofillId = id;
            this.items = new AutofillItemList();
        }
    }
}
