/*
 * Coroutine body that handles one message posted from the web view, choosing the action by message
 * type. consent passes the message text to the manager, and open tells the manager to handle an
 * open. error reports the text to the delegate and hands s_2.A of a new Exception with that text
 * to executeCompletion. Any other type only logs a warning. Whatever the type, the manager's retry
 * manager is reset afterwards if one exists. create copies the three captured values into a fresh
 * instance, and invoke runs that instance's body immediately.
 */
package consent.internal;

import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Result;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.s_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.norrorel.cm_sdk_android_v3.RetryManager;
import net.norrorel.cm_sdk_android_v3.WebViewManager;
import net.norrorel.cm_sdk_android_v3.WebViewManagerDelegate;

public final class PostMessageHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * type must be non-null, because hashCode is called on it without a check.
     */
    public final String $type;
    public final WebViewManager $manager;
    public final String $message;

    public PostMessageHandler(String $type, WebViewManager $manager, String $message, Continuation $completion) {
        super(2, $completion);
        this.$type = $type;
        this.$manager = $manager;
        this.$message = $message;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PostMessageHandler(this.$type, this.$manager, this.$message, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PostMessageHandler)this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // s_2.c0 is applied to the incoming result first. The body has no suspension points, so it
        // runs straight through once.
        s_2.c0($result);
        String type = this.$type;
        // Each hash match is confirmed with equals, so a type whose hash collides with a known one
        // still reaches the warning below.
        int hashCode = type.hashCode();
        WebViewManager manager = this.$manager;
        // String switch on the message type: "open", "error" and "consent".
        handled: {
            if (hashCode != 3417674) {
                String message = this.$message;
                if (hashCode != 96784904) {
                    if (hashCode == 951500826 && type.equals("consent")) {
                        manager.handleConsentMessage(message);
                        break handled;
                    }
                } else if (type.equals("error")) {
                    // The delegate, if any, is told first. The completion then runs whether or not
                    // a delegate exists.
                    WebViewManagerDelegate delegate = manager.getDelegate();
                    if (delegate != null) {
                        delegate.didReceiveError(message);
                    }
                    Result.Companion companion = Result.Companion;
                    manager.executeCompletion(s_2.A(new Exception(message)));
                    break handled;
                }
            } else if (type.equals("open")) {
                // This path does not read $message.
                manager.handleOpenMessage();
                break handled;
            }
            // Reached for any unrecognised type, including an empty string. Only a warning is
            // logged and no manager action runs.
            int w = Log.w("WebViewManager", "Unknown message type: ".concat(type));
            new Integer(w);
        }
        // Runs after every branch, known or unknown, because each one leaves through the labeled
        // block rather than returning early.
        RetryManager retryManager = manager.retryManager;
        if (retryManager != null) {
            retryManager.reset();
        }
        return Unit.INSTANCE;
    }
}
