/*
 * Packs one deferred call into a Runnable. The two untyped fields and the int argument are cast
 * back when run executes, and kind selects which of nine actions it performs. The secondary
 * constructors only reorder arguments, and the ci/ja_2 constructor fixes kind at 1. The casts are
 * unchecked until run, so a kind paired with the wrong fields fails with ClassCastException at
 * execution time.
 */
package app.dispatch2

import activityresult.CallbackEntry
import activityresult.ResultCallback

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.os.Bundle

import com.inmobi.media.Q2_2
import com.inmobi.media.a2_2
import com.inmobi.media.ci
import com.inmobi.media.ja_2
import com.vungle.ads.internal.util.b_2
import com.vungle.ads.internal.util.`b_2$e`

import eventset.HandlerEntry
import eventset.HandlerEvent

import host.HostResultRegistry

import listeners.ListenerEvent
import listeners.ListenerHolder

import output.ResultHolder

import savedstate.StateHost

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class ActionRunnable(
    val second: Any,
    val first: Any,
    val arg: Int,
    val kind: Int,
) : Runnable {

    constructor(source: ci, listener: ja_2, arg: Int) : this(listener, source, arg, 1)

    constructor(second: Any, arg: Int, first: Any, kind: Int) : this(second, first, arg, kind)

    override fun run() {
        when (this.kind) {
            0 -> a2_2.a(second as a2_2, first as ci, arg)
            1 -> ja_2.a(first as ci, second as ja_2, arg)
            2 -> {
                val v = second as CopyOnWriteArraySet<ListenerHolder<*>>
                // Each live holder is notified; released holders are skipped but not removed, and
                // an arg of -1 records no flag.
                v.forEach {
                    if (!it.released) {
                        if (arg != -1) it.flags.add(arg)
                        it.pending = true
                        (this.first as ListenerEvent<Any?>).invoke(it.listener)
                    }
                }
            }
            3 -> {
                val bitmap = first as Bitmap
                val position = this.arg
                `b_2$e`.b(second as b_2, bitmap, position)
            }
            4 -> {
                val output = (this.first as ResultHolder).value
                val registry = this.second as HostResultRegistry
                // A request code with no registered key is dropped with no effect.
                val key = registry.keysByRequestCode[arg]
                if (key != null) {
                    val entry = registry.callbacksByKey[key] as CallbackEntry?
                    if (entry?.callback == null) {
                        // No live callback: keep the result until one is registered.
                        registry.pendingResults.remove(key)
                        // Stores the output in place of any pending raw result for that key.
                        registry.parsedResults.put(key, output)
                    } else {
                        val callback = entry.callback as ResultCallback<Any?>
                        // Delivers only while the key is still marked as launched; because the key
                        // is removed here, a second result for the same launch is not delivered.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(output)
                        }
                    }
                }
            }
            5 -> {
                val sendIntentException = first as IntentSender.SendIntentException
                val requestCode = arg
                val registry = second as HostResultRegistry
                // The send failure travels as a result Intent that carries the exception,
                // dispatched under the same request code with result code 0.
                val intent = Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException)
                registry.dispatchResult(requestCode, 0, intent)
            }
            6 -> (second as CopyOnWriteArraySet<HandlerEntry<*>>).forEach {
                if (!it.released) {
                    if (arg != -1) it.flags.add(arg)
                    it.pending = true
                    (this.first as HandlerEvent<Any?>).invoke(it.handler)
                }
            }
            7 -> {
                val bundle = this.first as Bundle
                val i = this.arg
                (second as Q2_2).onGreatestScrollPercentageIncreased(i, bundle)
            }
            else -> {
                // Every kind not matched above, including negative ones, stores the value in the
                // host registry at index arg.
                val serializable = this.first as Serializable
                val index = this.arg
                val host = second as StateHost
                host.registry.put(index, serializable)
            }
        }
    }
}
