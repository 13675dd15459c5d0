/*
 * Serves three unrelated callbacks from one class and reads its two untyped fields differently in
 * each. The then method treats them as a Context and an Intent, mapAll as a TrackSelector and
 * SelectionParameters, and onSuccess as an AuthorizationClient and a ResultDispatcher. The flag is
 * forwarded in then and mapAll; in onSuccess it decides whether a resolution is launched or
 * reported as unauthorized.
 */
package auth

import android.content.Context
import android.content.Intent
import android.content.IntentSender

import app.callback.ResultDispatcher

import collect.FrozenList
import collect.SequenceFactory

import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import exec.TaskExecutor

import mapping.TaskMapper

import media.ItemGroup

import result.ResultBox

import signin.AuthError
import signin.AuthErrorCode
import signin.AuthTokens
import signin.AuthorizationClient

import support.SelectorCallback

import java.util.Objects

class AuthTaskListener(val first: Any, val second: Any, val flag: Boolean) :
    SelectionSource, Continuation<Int, Task<*>>, OnSuccessListener<AuthorizationResult> {

    /**
     * Places the dispatcher in second, where onSuccess reads it.
     */
    constructor(client: AuthorizationClient, flag: Boolean, callback: ResultDispatcher) : this(client, callback, flag)

    override fun then(task: Task<Int>): Task<*> {
        // A follow-up task starts only on Android O or later and only for a task result of 402;
        // any other result returns the same task unchanged.
        return if (PlatformVersion.isAtLeastO() && task.result == 402) {
            com.google.firebase.messaging.h_2.a(first as Context, second as Intent, flag)
                .continueWith(TaskExecutor(2), TaskMapper(27))
        } else task
    }

    override fun mapAll(index: Int, group: ItemGroup, values: IntArray): FrozenList {
        val selector = first as TrackSelector
        val callback = SelectorCallback(selector, 1)
        val builder = SequenceFactory.builder()
        // Builds one candidate per track in the group, so values needs at least group.length
        // entries; an empty group yields an empty list.
        repeat(group.length) { i ->
            val current = TrackCandidate(index, group, i, second as SelectionParameters, values[i], flag, callback)
            builder.add(current)
        }

        return builder.build()
    }

    override fun onSuccess(result: AuthorizationResult) {
        val client = first as AuthorizationClient
        val hasResolution = result.hasResolution()
        val callback = second as ResultDispatcher

        when {
            // Without a resolution the result already carries the tokens, which go straight to the
            // callback wrapped in a ResultBox.
            !hasResolution -> {
                val tokens = AuthTokens(
                    result.accessToken,
                    result.serverAuthCode,
                    result.grantedScopes,
                )
                callback.invoke(ResultBox(tokens))
            }
            flag -> {
                val activity = client.activity
                if (activity == null) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.r_2.m(
                        callback,
                        AuthError(AuthErrorCode.NO_ACTIVITY, "No activity available", null),
                    )
                    return
                }
                // A resolution is expected to carry a pending intent; if it does not,
                // requireNonNull throws before the try.
                val pendingIntent = Objects.requireNonNull(result.pendingIntent)
                try {
                    // The callback is kept until the activity delivers the resolution result.
                    client.pendingCallback = callback
                    activity.startIntentSenderForResult(
                        pendingIntent.intentSender,
                        53294,
                        null,
                        0,
                        0,
                        0,
                        null,
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // Clears the stored callback so a failed launch leaves nothing waiting, then
                    // reports the failure with the exception message.
                    client.pendingCallback = null
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.r_2.m(
                        callback,
                        AuthError(AuthErrorCode.PENDING_INTENT_EXCEPTION, e.message, null),
                    )
                }
            }
            else -> {
                // A resolution that flag does not allow to be launched is reported as
                // UNAUTHORIZED.
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.r_2.m(
                    callback,
                    AuthError(AuthErrorCode.UNAUTHORIZED, null, null),
                )
            }
        }
    }

}
