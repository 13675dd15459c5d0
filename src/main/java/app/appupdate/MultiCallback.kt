/*
 * Routes a one-argument callback to one of many handlers chosen by kind, with target and extra
 * supplying the objects each handler casts to and acts on. Kinds 0 and 1 handle Play app-update
 * info: one resumes an immediate update already in progress, the other reports availability and
 * allowed update types over a channel result. The other kinds connect listeners across unrelated
 * components, such as completion handlers, ad events, layout changes, TLS server-name setup and
 * JavaScript prompt answers. Each handler casts its inputs without checking, so a kind paired with
 * the wrong argument types throws ClassCastException inside invoke. Most handlers return Unit.
 */
package app.appupdate

import C.Y_2
import F6.k_2
import Gb.B_2
import Ka.q_2
import Q.J_2
import Q.a0_2
import Q.o0_2
import Q.u0_2
import Q.w
import Ra.F_2
import Ra.z_2
import channel.ChannelResult
import app.dispatch.CallbackRunnable
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.webkit.JsPromptResult
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ff
import com.inmobi.media.Hc
import com.inmobi.media.ci
import com.inmobi.media.gk
import com.inmobi.media.va_2
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.I_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.j_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.G_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h_2
import g.p
import ib.n_2
import io.ktor.utils.io.m_2
import net.norrorel.cm_sdk_android_v3.RetryManager
import ua.H_2
import ua.M_2
import z.E_2
import z0.o
import java.util.concurrent.CancellationException

// Dispatches to one of several callbacks, selected by kind.
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : (Any?) -> Any? {
    /**
     * Any kind not listed below, including negative values and values above 21, falls through to
     * the final headers branch instead of being rejected.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val activity = extra as Activity
            // Only the in-progress availability is acted on. Any other availability returns Unit
            // without touching the controller.
            if ((p1 as AppUpdateInfo).updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                val target = target as AppUpdateController
                // An update in progress is resumed only when the controller's type is IMMEDIATE. A
                // null appUpdateManager skips the call silently.
                if (target.updateType == AppUpdateType.IMMEDIATE) {
                    try {
                        target.appUpdateManager?.startUpdateFlowForResult(
                            p1, activity, AppUpdateOptions.defaultOptions(
                                AppUpdateType.IMMEDIATE
                            ), 1276
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // A failed intent launch is logged and swallowed, so this kind still
                        // returns Unit.
                        Log.e("in_app_update", "Could not start update flow", e)
                    }
                }
            }
            Unit
        }
        1 -> {
            // The info is stored on the controller before the channel reply is sent. Each
            // failed-precondition collection is mapped to Ints, so the reply map holds only plain
            // values.
            val updateInfo = p1 as AppUpdateInfo
            (target as AppUpdateController).appUpdateInfo = updateInfo
            (extra as ChannelResult).success(mapOf(
                "updateAvailability" to updateInfo.updateAvailability(),
                "immediateAllowed" to updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE),
                "immediateAllowedPreconditions" to updateInfo.getFailedUpdatePreconditions(
                    AppUpdateOptions.defaultOptions(
                        AppUpdateType.IMMEDIATE
                    )).map { it.toInt() }.toList(),
                "flexibleAllowed" to updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE),
                "flexibleAllowedPreconditions" to updateInfo.getFailedUpdatePreconditions(
                    AppUpdateOptions.defaultOptions(
                        AppUpdateType.FLEXIBLE
                    )).map { it.toInt() }.toList(),
                "availableVersionCode" to updateInfo.availableVersionCode(),
                "installStatus" to updateInfo.installStatus(),
                "packageName" to updateInfo.packageName(),
                "clientVersionStalenessDays" to updateInfo.clientVersionStalenessDays(),
                "updatePriority" to updateInfo.updatePriority()
            ))
            Unit
        }
        2 -> {
            // The cause is cast but not read, so the runnable in extra is removed with
            // removeCallbacks whether completion was normal or failed.
            p1 as Throwable?
            (target as Hb.d_2).c.removeCallbacks((extra as CallbackRunnable))
            Unit
        }
        3 -> {
            p1 as Throwable?
            extra as Pb.c_2
            (target as Pb.d_2).g(null)
            Unit
        }
        // The value reaches target's v before extra's a. A null extra skips only the second call.
        4 -> {
            (target as w).v((p1))
            (extra as E_2?)?.a(p1)
            Unit
        }
        5 -> {
            val recomposer = target as u0_2
            val completing = extra as Throwable?
            val cause = p1 as Throwable?

            synchronized(recomposer.b) {
                // The cause is attached only when a completing throwable exists and the cause is
                // not a CancellationException. For example, a completing IOException with an
                // IllegalStateException cause passes both to ib.f_2.a and stores the IOException.
                // A CancellationException cause is not passed, but the IOException is still
                // stored. With no completing throwable, null is stored even if a cause exists.
                val complete = when {
                    completing != null -> {
                        cause?.takeIf { it !is CancellationException }?.let {
                            ib.f_2.a(completing, it)
                        }
                        completing
                    }
                    else -> null
                }
                // d is written before t moves to ShutDown, and both happen inside the same
                // synchronized block on b.
                recomposer.d = complete
                recomposer.t.k(null, o0_2.ShutDown)
            }
            Unit
        }
        // Kinds 6 to 8 call overloads of Hc.a that are chosen by the static type extra is cast to.
        // Each passes the invoked value as the native object.
        6 -> Hc.a(target as Hc, extra as AdMetaInfo, p1 as InMobiNative)
        7 -> Hc.a(target as Hc, extra as InMobiAdRequestStatus, p1 as InMobiNative)
        8 -> Hc.a(target as Hc, extra as gk, p1 as InMobiNative)
        // Argument order matches kinds 6 to 8: target first, extra second, the invoked value last.
        9 -> va_2.a(target as va_2, extra as Ff, p1 as ci)
        10 -> {
            p1 as Throwable?
            Gb.F_2.z(target as F_2, B_2("cio-tls-closer"), null, z_2(target as F_2, extra as m_2, null), 2)
            Unit
        }
        11 -> {
            // The flag is only cast. The rewarded-completion callback fires with ad info built
            // from extra's b whether the flag is true or false.
            p1 as Boolean
            val ad = createAdInfo((extra as com.moloco.sdk.internal.publisher.e_2).b)
            (target as com.moloco.sdk.internal.publisher.f_2).onRewardedVideoCompleted(ad)
            Unit
        }
        12 -> {
            val event = p1 as d_2
            with(target as I_2) {
                // Events e, a and c each call h.k(null, true), while f and d do nothing. Events g,
                // h and b call s_2.a with true, with no argument and with false. a_2.a calls b(),
                // and any c_2 instance forwards its a field to b. Any other event throws n_2(0),
                // so every event value must have a branch here.
                when (event) {
                    b_2.e -> h.k(null, true)
                    b_2.a -> {
                        h.k(null, true)
                    }
                    b_2.c -> {
                        h.k(null, true)
                    }
                    b_2.g -> {
                        (extra as s_2).a(true)
                    }
                    b_2.h -> {
                        (extra as s_2).a()
                    }
                    b_2.b -> {
                        (extra as s_2).a(false)
                    }
                    b_2.f -> {}
                    a_2.a -> (extra as s_2).b()
                    is c_2 -> (extra as s_2).b(
                        event.a
                    )
                    b_2.d -> {}
                    else -> throw n_2(0)
                }
                Unit
            }
        }
        13 -> {
            // target runs before extra receives the url. A null extra skips only the url call.
            val url = p1 as String
            (target as Function0<*>)()
            (extra as j_2?)?.a(url)
            Unit
        }
        14 -> {
            val coordinates = p1 as o
            val currentSize = target as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
            // Each coordinate and each size dimension is divided by the system display density,
            // not by the density of the view's own context.
            val x = i0.b_2.b(coordinates.D(0L)).toInt() / Resources.getSystem().displayMetrics.density
            val y = i0.b_2.c(coordinates.D(0L)).toInt() / Resources.getSystem().displayMetrics.density
            val newPosition = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(x, y)
            // The packed Long holds height in its low 32 bits and width in its high 32 bits. For
            // example, high 400 and low 200 at density 2.0 give width 200 and height 100.
            val height = (coordinates.e() and 0xFFFFFFFFL).toInt() / Resources.getSystem().displayMetrics.density
            val width = (coordinates.e() shr 32).toInt() / Resources.getSystem().displayMetrics.density
            val newSize = h_2(width, height)
            val updatedSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2(
                currentSize.a, newPosition, newSize
            )

            // The callback fires only when both dimensions are positive and updatedSize is not
            // equal to currentSize. A zero-size layout is therefore never reported.
            if (height > 0f && width > 0f && updatedSize != currentSize) {
                (extra as Function1<Any?, *>)(updatedSize)
            }
            Unit
        }
        15 -> {
            // extra's value is set before target is called with the same object.
            val d = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
            (extra as a0_2).setValue(d)
            (target as Function1<Any?, *>)(d)
            Unit
        }
        16 -> {
            // This kind returns the created View instead of Unit.
            val flatten = (target as G_2).invoke(p1 as Context, extra as r_2) as View
            flatten
        }
        17 -> {
            (p1 as U1.a_2).let {
                val store = target as d8.h_2
                // e receives the key and extra's string before store.d runs. The lambda returns
                // null, so this kind yields null.
                it.e(d8.h_2.d, extra as String)
                store.d(it, extra as String)
                null
            }
        }
        18 -> {
            (p1 as Boolean).let {
                val retryManager = target as RetryManager
                // A true flag resets the retry manager before extra is called. A false flag passes
                // through without a reset.
                if (it) retryManager.reset()
                (extra as (Boolean) -> Unit)(it)
                Unit
            }
        }
        19 -> {
            p1 as J_2
            val receiver = target as i.b_2
            val m = extra as h.d_2
            val dispatcher = receiver.a
            // With a dispatcher present, only m.b is handed to it. Otherwise receiver.b must be
            // non-null or error("Unreachable") throws. A new callback built from m.a is then
            // appended to m.a.a before it is passed to the internal channel.
            if (dispatcher != null) {
                p3.c_2.a(dispatcher, m.b)
            } else {
                val internalChannel = (receiver.b ?: error("Unreachable")).b

                val publicResource = p(null, m.a)
                val callback = g.n_2(m.a, publicResource)
                m.a.a.add(callback)

                p3.c_2.a(
                    internalChannel,
                    callback
                )
            }
            // Both paths return the same Y_2 built from receiver and m.
            Y_2(8, receiver, m)
        }
        20 -> {
            val builder = p1 as Ra.I_2
            val other = (target as io.ktor.client.engine.cio.p).d_4.b
            kotlin.collections.E_2.p(other.a, builder.a)

            builder.b = other.b
            val serverName = other.c
            builder.c = serverName
            // When other has no server name, the host name from extra's address is used, so
            // builder.c ends up non-null whenever that host name is non-null.
            builder.c = serverName ?: (extra as io.ktor.network.sockets.j_2).a.hostName
            Unit
        }
        21 -> {
            val abortData = p1 as H_2
            target as M_2
            // The abort path requires abortData.c to be non-null, because !! throws otherwise.
            if (abortData.d) {
                val cause = abortData.c
                k_2.u(cause!!)
            } else {
                val result = (abortData.b as String?)
                val response = extra as JsPromptResult

                // A non-null string confirms the prompt with that text, and null cancels it.
                // Either way, the JavaScript prompt gets an answer.
                if (result != null) {
                    response.confirm(result)
                } else {
                    response.cancel()
                }
            }
            null
        }
        else -> {
            // extra's c runs between the two o calls on headers, the first with target and the
            // second with Ka.i_2.c.
            val headers = p1 as Ka.p
            headers.o(target as q_2)
            (extra as Na.c_2).c()
            headers.o(Ka.i_2.c)
            Unit
        }
    }
}
