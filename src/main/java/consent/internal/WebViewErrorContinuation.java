/*
 * Coroutine body that reports an exception to the manager's delegate, if one is set, and then
 * passes s_2.A of that exception to the manager's executeCompletion. The delegate receives the
 * exception's message, or the text Unknown error occurred when the message is null. The completion
 * call runs whether or not a delegate exists.
 */
package consent.internal;

import ad.render.coroutines.CoroutineScope;

import app.continuation.Continuation;
import app.coroutines.SuspendLambda;
import app.intrinsics.CoroutineSingletons;
import app.result.ResultBox;
import app.result.ResultCompanion;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.norrorel.cm_sdk_android_v3.WebViewManager;
import net.norrorel.cm_sdk_android_v3.WebViewManagerDelegate;

public final class WebViewErrorContinuation extends SuspendLambda implements Function2 {
    public final WebViewManager $manager;
    /**
     * getMessage is called on this without a null check whenever a delegate is set.
     */
    public final Exception $error;

    public WebViewErrorContinuation(WebViewManager manager, Exception $error, Continuation $completion) {
        super(2, $completion);
        this.$manager = manager;
        this.$error = $error;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        s_2.c0($result);
        WebViewManager manager = this.$manager;
        WebViewManagerDelegate delegate = manager.getDelegate();
        Throwable error = this.$error;
        if (delegate != null) {
            String message = error.getMessage();
            delegate.didReceiveError(message == null ? "Unknown error occurred" : message);
        }

        ResultCompanion companion = ResultBox.COMPANION;
        // Runs after the delegate step, so the delegate has been told before the pending
        // completion is handled.
        manager.executeCompletion(s_2.A(error));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new WebViewErrorContinuation(this.$manager, this.$error, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WebViewErrorContinuation)this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
