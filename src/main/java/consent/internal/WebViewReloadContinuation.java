/*
 * Coroutine body that reloads a web view by loading its current URL again and tells a callback
 * whether it did. A present URL leads to loadUrl followed by the callback with true. A null URL
 * leads to the callback with false.
 */
package consent.internal;

import ad.render.coroutines.CoroutineScope;

import android.webkit.WebView;

import app.continuation.Continuation;
import app.coroutines.SuspendLambda;
import app.intrinsics.CoroutineSingletons;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class WebViewReloadContinuation extends SuspendLambda implements Function2 {
    public final WebView $it;
    /**
     * Invoked without a check whenever the web view is present, so it must be non-null in that
     * case.
     */
    public final Function1 $callback;

    public WebViewReloadContinuation(WebView $it, Function1 $callback, Continuation $completion) {
        super(2, $completion);
        this.$it = $it;
        this.$callback = $callback;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        s_2.c0($result);
        // With a null web view neither branch runs, and the callback is not called at all.
        if (this.$it != null) {
            String currentUrl = this.$it.getUrl();
            if (currentUrl != null) {
                this.$it.loadUrl(currentUrl);
                // true is reported right after loadUrl is issued, before the page has finished
                // loading.
                this.$callback.invoke(Boolean.TRUE);
            } else {
                this.$callback.invoke(Boolean.FALSE);
            }
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new WebViewReloadContinuation(this.$it, this.$callback, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WebViewReloadContinuation)this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
