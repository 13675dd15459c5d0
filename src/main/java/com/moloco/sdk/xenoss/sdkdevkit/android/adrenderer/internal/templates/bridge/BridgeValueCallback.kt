/*
 * Routes a value that a WebView delivers to one of several receivers, with kind deciding how
 * target is cast: 1 forwards a string to WebViewManager.a, 0 records a readiness metric and logs
 * the result, 2 passes a Boolean wrapped in a ResultBox to a callback, and any other kind does the
 * same with a string.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge

import android.webkit.ValueCallback

import com.moloco.sdk.acm.MetricEvent
import com.moloco.sdk.acm.recorder.MetricRecorder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.AdWebView

import result.ResultBox

import holder.CallbackHolder

import net.norrorel.cm_sdk_android_v3.WebViewManager

import callback.ResultCallback

/**
 * Hands a value received from a WebView to [target]; [kind] selects how it is handled.
 */
internal class BridgeValueCallback<T>(
    val target: Any,
    val kind: Int,
) : ValueCallback<T> {
    override fun onReceiveValue(value: T) {
        // A target or value whose type does not match the kind fails with a ClassCastException at
        // the cast.
        when(kind) {
            1 -> {
                WebViewManager.a(target as WebViewManager, value as String?)
            }

            0 -> {
                val value = value as String?
                val bridge = target as CallbackHolder
                val recorder = bridge.recorder as MetricRecorder
                val event = MetricEvent("template_bridge_notify_ready_completed")
                // The tag records whether the WebView was attached to a window when the call
                // completed, as the text true or false.
                event.withTag("attached", (bridge.webView as AdWebView).isAttachedToWindow.toString())
                recorder.record(event)
                MolocoLogger.info("TemplateBridgeImpl", "notifyReadyEvent call completed, result: $value")
            }

            2 -> {
                val result = value as Boolean?
                val callback = target as ResultCallback
                @Suppress("UNCHECKED_CAST")
                val function = callback as (ResultBox) -> Unit
                function(ResultBox(result))
            }

            else -> {
                val result = value as String?
                val callback = target as ResultCallback
                @Suppress("UNCHECKED_CAST")
                val function = callback as (ResultBox) -> Unit
                function(ResultBox(result))
            }
        }
    }
}
