/*
 * Coroutine body that hands a stored result to the manager's completion handler, then clears both
 * the handler and the current use case. Clearing happens even when no handler is set. A second
 * delivery therefore finds null, calls nothing, and only clears again.
 */
package consent.internal;

import ad.render.coroutines.CoroutineScope;

import app.continuation.Continuation;
import app.coroutines.SuspendLambda;
import app.intrinsics.CoroutineSingletons;
import app.result.ResultBox;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.norrorel.cm_sdk_android_v3.WebViewManager;

public final class WebViewCompletionContinuation extends SuspendLambda implements Function2 {
    public final WebViewManager $manager;
    /**
     * The value to deliver, distinct from the invokeSuspend parameter of the same name, which is
     * only passed to s_2.c0.
     */
    public final Object $result;

    public WebViewCompletionContinuation(WebViewManager manager, Object $result, Continuation $completion) {
        super(2, $completion);
        this.$manager = manager;
        this.$result = $result;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        s_2.c0($result);
        WebViewManager manager = this.$manager;
        Function1 handler = manager.completionHandler;
        if (handler != null) {
            // The raw value is wrapped in a new ResultBox before the handler sees it.
            handler.invoke(new ResultBox(this.$result));
        }

        // Cleared after the call, so a handler set during invoke is overwritten with null here.
        manager.completionHandler = null;
        manager.currentUseCase = null;
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new WebViewCompletionContinuation(this.$manager, this.$result, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WebViewCompletionContinuation)this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
