/*
 * One Function1 runs one of several unrelated actions, chosen by caseId, and casts its three
 * stored arguments to whatever that action needs. Case 0 turns a finished HttpURLConnection into
 * ResponseData. Case 1 reports a failure, closes a queue and passes the leftover elements to a
 * handler. Cases 2 and 3 forward to static helpers. Case 4 appends request headers, case 5
 * registers a lifecycle observer, and any other id writes a ByteBuffer into a channel. Arguments
 * that do not match the chosen case fail with ClassCastException.
 */
package app.render

import callbacks.ErrorCallback

import channel.SourceChannel

import client.RequestData
import client.ResponseData
import client.ResponseKeys

import content.OutgoingContent

import handlers.LeftoverHandler

import holders.QueueHolder

import http.HeaderValues
import http.HeadersBuilder
import http.ProtocolVersion
import http.StatusCode

import mediation.MediationHeaders

import observers.ObservedState
import observers.StateObserver

import queues.MessageQueue
import queues.QueueResult

import source.StreamSource

import tasks.Task

import time.Timestamp

import android.os.Build

import androidx.lifecycle.v_2

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc
import com.inmobi.media.be
import com.inmobi.media.ya_2
import com.moloco.sdk.internal.services.F_2
import com.moloco.sdk.internal.services.w
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.i0_2

import io.ktor.utils.io.ByteReadChannel

import java.io.BufferedInputStream
import java.io.IOException
import java.nio.channels.WritableByteChannel
import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.I_2
import kotlin.jvm.internal.K_2

class MultiActionFunction(val arg1:Any?, val arg2:Any?, val arg3:Any?, val caseId:Int):Function1<Any?,Any?> {

    override fun invoke(p1:Any?):Any?
    {
        return when(caseId)
        {
            0 -> {
                 val connection = p1 as java.net.HttpURLConnection


                        // Reading responseCode sends the request if it has not been sent yet and
                        // blocks until the status line arrives.
                        val responseCode = connection.responseCode
                        // The response message may be null; then the known status codes are used
                        val responseMessageText = connection.responseMessage
                        val httpStatusCode =
                            if (responseMessageText != null) {
                                StatusCode(responseCode, responseMessageText)
                            } else {
                                // For example, a null message with a code missing from byValue
                                // yields StatusCode(code, "Unknown Status Code").
                                StatusCode.byValue[responseCode]
                                    ?: StatusCode(responseCode, "Unknown Status Code")
                            }

                        val context = (arg1 as CoroutineContext)

                        // No body is read for these status codes
                        val isReadAllowed =
                            responseCode in
                                    listOf(
                                        StatusCode.ProcessingRequest.value,
                                        StatusCode.NoContent.value,
                                    )
                        val responseActualBody =
                            if (isReadAllowed) {
                                ByteReadChannel.Empty
                            } else {
                                // getInputStream throws for error statuses, so the error stream is
                                // used instead. If both are null, the body becomes the empty
                                // channel. A stream that is not already buffered is wrapped with
                                // an 8 KiB buffer.
                                val responseIsBufferedStream =
                                    try {
                                        connection.inputStream
                                    } catch (e: IOException) {
                                        connection.errorStream
                                    }
                                        ?.let { stream ->
                                            if (stream is BufferedInputStream) stream
                                            else BufferedInputStream(stream, 8 * 1024)
                                        }
                                responseIsBufferedStream
                                    ?.let { SourceChannel(StreamSource(it), context) }
                                    ?: ByteReadChannel.Empty
                            }

                        // Keys are lowercased with the default locale. The null key that
                        // HttpURLConnection uses for the status line becomes "" and the blank
                        // filter drops it, so only named headers remain.
                        val responseActualHeaders =
                            connection.headerFields
                                .mapKeys { it.key?.lowercase(Locale.getDefault()) ?: "" }
                                .filterKeys { it.isNotBlank() }

                        val protocol = ProtocolVersion.DEFAULT
                        val headersImpl =
                            HeaderValues(responseActualHeaders, 0)



                      val variableArg3 = arg3 as Timestamp
                      val httpRequestDataVar = arg2 as RequestData
                      // A value stored under the adapter key is rejected
                      if (httpRequestDataVar.attributes.getOrNull(ResponseKeys.ADAPTER) != null) {
                          throw ClassCastException()
                      }


                           // The same coroutine context backs both the body channel and the
                           // response.
                           ResponseData(httpStatusCode, variableArg3, headersImpl, protocol, responseActualBody, context)

            }
        1 ->{
            val cause = p1 as Throwable
            val variableArg1 = arg1 as ErrorCallback
            // The callback sees the cause before the queue is closed with it.
            variableArg1.invoke(cause);
            val variableArg2 = arg2 as QueueHolder
            val variableArg3 = arg3 as LeftoverHandler
            (variableArg2.queue as MessageQueue).close(false, cause);
            // Hand every element still queued to the handler
            do {
                // tryReceive does not suspend, so the loop ends at the first null from valueOrNull
                // instead of waiting for new elements.
                val previous = QueueResult.valueOrNull((variableArg2.queue as MessageQueue).tryReceive())
                if (previous == null) break
                variableArg3.invoke(previous, cause)
            } while (true)
            // Case 1 returns Unit whether or not any leftovers were handled.
            Unit

        }
         2 -> {
             val PluginKeyObject = arg3 as AdMetaInfo
            val nativeAd = p1 as InMobiNative;
            // Whatever Hc.a returns becomes the result of invoke.
            Hc.a(arg1 as Hc, arg2 as be, PluginKeyObject, nativeAd)

        }
        3 ->{
            val demoMamager = (arg1 as ya_2)
            val pluginFactory = arg3 as Task
            // Whatever ya_2.a returns becomes the result of invoke.
            ya_2.a(demoMamager, arg2 as String, pluginFactory, p1 as Throwable)

        }
        4 -> {
                             // Case 4 mutates the builder it receives and returns Unit. The bundle
                             // header is appended after the mediation headers.
                             val builder = (p1 as HeadersBuilder)
                                        Build.VERSION.RELEASE
                                        MediationHeaders.append(builder, arg2 as MediationInfo)
                            // The demo bundle is reported under a substitute id
                            (arg3 as w).a
                                .let { if (it == "com.example.demo2") "com.example.testbundle" else it }
                                .let { builder.append("X-Moloco-App-Bundle", it) }
                                        Unit
        }
        5 -> {
            val lifecycleOwner = arg1 as v_2
            val variableArg3 = arg2 as ObservedState
            val contrainerReady = K_2(0)
            // The same contrainerReady instance goes to the observer and to i0_2, so both share
            // it.
            val onReady = StateObserver(variableArg3, contrainerReady, arg3 as Function1<Any?,Any?>, 0)
            lifecycleOwner.lifecycle.a(onReady);
            // Whatever i0_2 returns becomes the result of case 5.
            i0_2(lifecycleOwner, onReady, contrainerReady, 1)

          }
        else ->{
            // This branch covers every caseId outside 0 to 5. The outer loop runs until the buffer
            // is drained. Each inner burst stops when nothing remains or write returns 0, and the
            // last count is stored in arg2's field a. For example, with 10 bytes left, writes of 6
            // and then 0 leave 4, and the outer loop tries again.
            var tcur=p1 as java.nio.ByteBuffer
            while (tcur.hasRemaining())
            {
                // With a null arg1 the writes run without the a()/b() calls around them.
                val buffer = arg1 as io.ktor.network.util.c_2?
                if (buffer == null) {
                    do {
                      (arg2 as I_2).a = (arg3 as WritableByteChannel) .write(tcur)
                    } while (tcur.hasRemaining() && (arg2 as I_2).a > 0)
                } else {
                    buffer.a()
                    try {
                        do {
                          (arg2 as I_2).a = (arg3 as WritableByteChannel).write(tcur)
                        } while (tcur.hasRemaining() && (arg2 as I_2).a > 0)
                    } finally {
                        // b() sits in finally, so it follows a() even when write throws.
                        buffer.b()
                    }
                }
            }
            Unit


        }}



    }
    /**
     * Builds case 4: arg1 is the service, arg2 the mediation info and arg3 the app info.
     */
    constructor(initializer: com.moloco.sdk.internal.services.init.f_2, service: F_2, mediationInfo: MediationInfo, appInfo: w):this(service, mediationInfo, appInfo, 4)
    /**
     * Builds case 0: arg3 receives requestTime, which case 0 reads as the Timestamp.
     */
    constructor(callContext: CoroutineContext, requestData: RequestData, content: OutgoingContent, requestTime: Timestamp):this(callContext, requestData, requestTime, 0)
}
