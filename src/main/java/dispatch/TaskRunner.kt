/*
 * Stores a kind number and four untyped argument slots, then in run() casts the slots back to the
 * types that kind expects and passes them to one call. Some constructors fix the kind themselves,
 * while the two generic ones take it from the caller. The caller must therefore put each argument
 * in the slot its branch casts, and a mismatch surfaces only as a ClassCastException when run()
 * executes. Kinds 3 and 4 report their outcome through a TaskCompletionSource. Kinds 14 to 16 and
 * the fallback relay WebView client events to Dart over message channels, and the other kinds
 * forward straight to library helpers.
 */
package dispatch

import android.content.Context
import android.graphics.Canvas
import android.net.http.SslError
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import appcore.AppInstance
import appcore.AppOptions
import channels.PigeonMessageChannel
import cmp.CmpLinkPlugin
import com.appsflyer.internal.AFd1zSDK
import com.appsflyer.internal.AFj1sSDK
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.L2_2
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.f3_2
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.za_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.a_2
import com.vungle.ads.internal.load.`c_2$b`
import com.vungle.ads.internal.o
import core.ResultBox
import core.SharedHandle
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.SentryOptions
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import io.sentry.android.core.internal.util.ScreenshotUtils
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.G_2
import messaging.MessageBridge
import org.json.JSONObject
import pluginbridge.CmpResult
import pluginbridge.CmpSdkPlugin
import pluginbridge.CmpSettings
import results.ChannelResult
import app.dispatch.DispatchRunnable
import tracking.AnalyticsHolder
import util.BitMixer
import webview.InstanceManager
import webview.ReplyHandler
import webview.WebViewClientImpl

// Runs one of several deferred calls, chosen by kind.
class TaskRunner : Runnable {
    /**
     * Selects the branch in run(); values 0 to 16 have their own branches, and every other value
     * runs the HTTP-error relay.
     */
    @JvmField
    val kind: Int

    /**
     * The four slots have no fixed meaning, since each branch decides which type sits in which
     * slot: kind 3 reads a holder, a name, a value and a completion source, while kind 5 reads the
     * url from detail and a latch from payload.
     */
    @JvmField
    val receiver: Any?

    @JvmField
    val detail: Any?

    @JvmField
    val partner: Any?

    @JvmField
    val payload: Any?

    constructor(holder: AnalyticsHolder, name: String, value: String, completion: TaskCompletionSource<*>) {
        // Fixed to kind 3, so run() passes the name and value on and then completes the given
        // source.
        this.kind = 3
        this.receiver = holder
        this.detail = name
        this.partner = value
        this.payload = completion
    }

    /**
     * Failed casts throw straight out of run(); only the calls inside the try blocks of kinds 3
     * and 4 turn failures into a failed task.
     */
    override fun run() {
        when (this.kind) {
            5 -> {
                val url = detail as String
                Log.d("CmpSdkPlugin", "Sending link click to Flutter: " + url)
                // The url is sent as a single-entry map under the key url, and the reply object
                // and latch go into the ChannelResult given the outcome of the onClickLink call.
                val channel = (receiver as CmpLinkPlugin).channel
                channel.invokeMethod(
                    "onClickLink", mapOf(Pair("url", url)), ChannelResult(partner as G_2, payload as CountDownLatch)
                )
            } 0 -> {
                // Kind 0 reads the Context from receiver and the listener from partner, which is
                // the layout the context-first generic constructor produces.
                val id = detail as String
                val config = payload as JSONObject
                InMobiSdk.a(receiver as Context, partner as SdkInitializationListener, id, config)
            } 1 -> {
                // The call's argument order differs from the slot order: the payload config comes
                // before the listener, and the label from detail comes last.
                IronSourceNativeAdAdapter.a(
                    receiver as IronSourceNativeAdAdapter,
                    payload as JSONObject,
                    partner as NativeAdSmashListener,
                    detail as String
                )
            } 2 -> {
                // The receiver is the ad itself, and partner, detail and payload supply the ad
                // data, view binder and ad info in that order.
                LevelPlayNativeAd.b(
                    receiver as LevelPlayNativeAd,
                    partner as AdapterNativeAdData,
                    detail as AdapterNativeAdViewBinder,
                    payload as AdInfo
                )
            } 3 -> {
                val holder = receiver as AnalyticsHolder
                val name = detail as String
                val value = partner as String
                val resp = payload as TaskCompletionSource<Any?>

                // The task is resolved with null only when the call returns normally, and any
                // Exception from it fails the task instead of leaving run(), so once the casts
                // succeed a waiter always gets an outcome.
                try {
                    val analytics = holder.analytics
                    analytics.a.zzk(null, name, value, false)
                    resp.setResult(null)
                } catch (e: Exception) {
                    resp.setException(e)
                }
            } 4 -> {
                val settings = partner as CmpSettings
                val source = payload as TaskCompletionSource<CmpResult>
                CmpSdkPlugin.namedValues
                val plugin = receiver as CmpSdkPlugin
                val options: AppOptions
                val authDomain: String?

                try {
                    // checkNotEmpty throws IllegalArgumentException with the given message when
                    // the value is null or empty, and the catch below turns that into a failed
                    // task before any app is created.
                    val apiKey = Preconditions.checkNotEmpty(settings.apiKey, "ApiKey must be set.")
                    val applicationId = Preconditions.checkNotEmpty(settings.applicationId, "ApplicationId must be set.")
                    // AppOptions takes the application id first and the api key second, the
                    // reverse of the order in which they are checked above.
                    options = AppOptions(
                        applicationId,
                        apiKey,
                        settings.databaseUrl,
                        settings.trackingId,
                        settings.messagingSenderId,
                        settings.storageBucket,
                        settings.projectId
                    )
                    try {
                        // Looper.prepare throws if this thread already has a Looper, so that
                        // failure is swallowed and setup goes on either way.
                        Looper.prepare()
                    } catch (e: Exception) {
                        // The thread may already have a looper.
                    }
                    authDomain = settings.authDomain
                } catch (e: Exception) {
                    // Validation failures end here, before any app is initialised or any auth
                    // domain is stored.
                    source.setException(e)
                    return
                }

                val appName = detail as String
                try {
                    // The auth domain is recorded under the app name only when present, and before
                    // the app is initialised, so it stays recorded even if initialisation later
                    // fails.
                    if (authDomain != null) {
                        CmpSdkPlugin.namedValues.put(appName, authDomain)
                    }
                    val app = AppInstance.initialize(options, plugin.context, appName)
                    val completion = TaskCompletionSource<Any?>()
                    // The follow-up work runs on the cached thread pool and reports back only
                    // through the completion source made above.
                    FlutterFirebasePlugin.cachedThreadPool.execute(DispatchRunnable(plugin, app, completion, 15))
                    // Tasks.await blocks this thread until completion finishes and throws if it
                    // failed, and the catch below hands that error to source; Tasks.await also
                    // throws when called on the main thread, so this branch has to run elsewhere.
                    source.setResult(Tasks.await(completion.task) as CmpResult)
                } catch (e: Exception) {
                    source.setException(e)
                }
            } 6 -> {
                // The receiver is a Context, partner is the object passed first, detail a Runnable
                // and payload the last argument, which matches a context-first constructor call
                // with kind 6.
                val sdk = payload as AFd1zSDK
                AFj1sSDK.b(partner as AFj1sSDK, receiver as Context, detail as Runnable, sdk)
            } 7 -> {
                // The slots map straight onto the call's arguments in order; payload may be null
                // because it is cast to a nullable Long.
                za_2.b(
                    receiver as za_2,
                    partner as L2_2,
                    detail as f3_2,
                    payload as Long?
                )
            } 8 -> {
                // The call takes partner first and receiver second, matching how the context-first
                // constructor lays them out.
                o.a(
                    partner as o,
                    receiver as Context,
                    detail as String,
                    payload as SharedHandle
                )
            } 9 -> {
                // Kind 9 keeps the listener in partner, while kind 10 below keeps it in detail, so
                // the two kinds do not share an argument layout.
                val listener = partner as `c_2$b`
                `c_2$b`.a(
                    receiver as File,
                    listener,
                    detail as com.vungle.ads.internal.downloader.j_2,
                    payload as com.vungle.ads.internal.load.c_2
                )
            } 10 -> {
                // Here receiver and partner hold the downloader and load objects, and detail holds
                // the listener.
                val listener = detail as `c_2$b`
                `c_2$b`.c(
                    receiver as com.vungle.ads.internal.downloader.j_2,
                    partner as com.vungle.ads.internal.load.c_2,
                    listener,
                    payload as com.vungle.ads.internal.downloader.a_2
                )
            } 11 -> {
                // The options and path are cast first, then passed after the integration and
                // scopes, matching the fixed kind 11 constructor.
                val options = payload as SentryOptions
                val path = detail as String
                EnvelopeFileObserverIntegration.a(receiver as EnvelopeFileObserverIntegration, partner as IScopes, options, path)
            } 12 -> {
                // The receiver is the window, partner its callback, detail the Runnable and
                // payload the BuildInfoProvider.
                FirstDrawDoneListener.b(
                    receiver as Window,
                    partner as Window.Callback,
                    detail as Runnable,
                    payload as BuildInfoProvider
                )
            } 13 -> {
                // The payload must be a CountDownLatch, and it is handed to the screenshot helper
                // together with the view, canvas and logger.
                val latch = payload as CountDownLatch
                ScreenshotUtils.a(receiver as View, partner as Canvas, detail as ILogger, latch)
            } 14 -> {
                // A new callback object is made for every relay and given to the ReplyHandler that
                // takes the reply.
                val callback = a_2(23)
                val client = receiver as WebViewClientImpl
                val api = client.api
                val view = partner as WebView
                val dontResend = detail as Message
                val resend = payload as Message
                val registrar = api.registrar
                // The send path runs only when the instance manager knows this client, and the
                // check comes before any codec or channel is built.
                if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
                    // Without a registered instance the call to Dart is dropped.
                    ResultBox.factory
                    BitMixer.createError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.",
                        ""
                    )
                    WebViewClientImpl.classInitMarker
                } else {
                    // A codec comes from the registrar on each call; the channel name has to match
                    // the receiving handler's name exactly, and the list order client, view, first
                    // message, second message is the argument order the receiver sees.
                    val codec = registrar.createCodec()
                    PigeonMessageChannel(
                        registrar.messenger as MessageBridge,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", codec, null,
                        4
                    ).send(listOf(client, view, dontResend, resend), ReplyHandler(callback, 28))
                }
            } 15 -> {
                // This is the same relay as kind 14, but for SSL errors, with the handler taken
                // from detail and the error from payload.
                val callback = a_2(23)
                val client = receiver as WebViewClientImpl
                val api = client.api
                val view = partner as WebView
                val handler = detail as SslErrorHandler
                val error = payload as SslError
                val registrar = api.registrar
                if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
                    // Without a registered instance the call to Dart is dropped.
                    ResultBox.factory
                    BitMixer.createError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.",
                        ""
                    )
                    WebViewClientImpl.classInitMarker
                } else {
                    val codec = registrar.createCodec()
                    PigeonMessageChannel(
                        registrar.messenger as MessageBridge,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", codec, null,
                        4
                    ).send(listOf(client, view, handler, error), ReplyHandler(callback, 29))
                }
            } 16 -> {
                // This is the same relay for request errors, with the request in detail and the
                // WebResourceError in payload.
                val callback = a_2(23)
                val client = receiver as WebViewClientImpl
                val api = client.api
                val view = partner as WebView
                val request = detail as WebResourceRequest
                val error = payload as WebResourceError
                val registrar = api.registrar
                if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
                    // Without a registered instance the call to Dart is dropped.
                    ResultBox.factory
                    BitMixer.createError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.",
                        ""
                    )
                    WebViewClientImpl.classInitMarker
                } else {
                    val codec = registrar.createCodec()
                    PigeonMessageChannel(
                        registrar.messenger as MessageBridge,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", codec,
                        null, 4
                    ).send(listOf(client, view, request, error), ReplyHandler(callback, 25))
                }
            }
            else -> {
                // Reached by any kind not handled above, this relays HTTP errors with the request
                // from detail and the response from payload.
                val callback = a_2(23)
                val client = receiver as WebViewClientImpl
                val api = client.api
                val view = partner as WebView
                val request = detail as WebResourceRequest
                val response = payload as WebResourceResponse
                val registrar = api.registrar
                if (!(registrar.instanceManager as InstanceManager).containsInstance(client)) {
                    // Without a registered instance the call to Dart is dropped.
                    ResultBox.factory
                    BitMixer.createError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.",
                        ""
                    )
                    WebViewClientImpl.classInitMarker
                } else {
                    val codec = registrar.createCodec()
                    PigeonMessageChannel(
                        registrar.messenger as MessageBridge,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", codec,
                        null, 4
                    ).send(listOf(client, view, request, response), ReplyHandler(callback, 18))
                }
            }
        }
    }

    /**
     * Fixed to kind 1; the config goes to payload and the label to detail, which is the layout
     * branch 1 reads.
     */
    constructor(adapter: IronSourceNativeAdAdapter, config: JSONObject, listener: NativeAdSmashListener, label: String) {
        this.kind = 1
        this.receiver = adapter
        this.payload = config
        this.partner = listener
        this.detail = label
    }

    /**
     * Fixed to kind 11, with the scopes in partner, the options in payload and the path in detail.
     */
    constructor(integration: EnvelopeFileObserverIntegration, scopes: IScopes, options: SentryOptions, path: String) {
        this.kind = 11
        this.receiver = integration
        this.partner = scopes
        this.payload = options
        this.detail = path
    }

    /**
     * The first parameter goes to partner and the context to receiver, which is the layout for
     * branches that cast receiver to Context, such as kinds 0, 6 and 8.
     */
    constructor(partner: Any?, context: Context, detail: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.partner = partner
        this.receiver = context
        this.detail = detail
        this.payload = payload
    }

    /**
     * Stores each argument in the slot of the same name, and keeps the kind as given without any
     * range check.
     */
    constructor(receiver: Any?, partner: Any?, detail: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.partner = partner
        this.detail = detail
        this.payload = payload
    }

    /**
     * Fixed to kind 5, with the url in detail, the plugin in receiver, the reply in partner and
     * the latch in payload.
     */
    constructor(url: String, plugin: CmpLinkPlugin, reply: G_2, latch: CountDownLatch) {
        this.kind = 5
        this.detail = url
        this.receiver = plugin
        this.partner = reply
        this.payload = latch
    }
}
