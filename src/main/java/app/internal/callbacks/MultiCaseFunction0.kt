/*
 * Packs eight unrelated zero-argument actions into one Function0 and picks one by kind. Each case
 * casts the three stored values to the types it needs. The actions detach an attach-state listener
 * from a view, measure a text layout shape into a reference, and post completion callbacks onto an
 * executor. Others filter a TLS certificate chain through a pinning policy's chain filter and call
 * into a fragment type.
 */
package app.internal.callbacks

import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.m_2
import app.credentials.TaskCompletionSource2
import app.dispatch.AttachListener
import app.dispatch.CallbackRunnable
import app.layout.MeasuredNode
import app.net.PinningPolicy
import app.net.ServerAddress
import app.net.TlsSession
import app.shapes.TextLayoutHolder
import app.views.ViewListenerHolders
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/**
 * The role of receiver, first and second changes per kind, so a wrong pairing fails with
 * ClassCastException at invoke time.
 */
class MultiCaseFunction0(private val receiver: Any?, private val first: Any?, private val second: Any?, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val view = receiver as ComposeViewBase
                // The listener is removed both from the view and from the view's holder list, so
                // neither keeps a reference.
                view.removeOnAttachStateChangeListener(first as AttachStateListener)
                ViewListenerHolders.holderOf(view).listeners.remove(second as AttachListener)
                Unit
            }

            1 -> {
                val node = second as MeasuredNode
                (first as TextLayoutHolder).shape
                    .measure(node.bounds.size(), node.layoutDirection, node)
                    .also { (receiver as Ref.ObjectRef<Any?>).element = it }
                Unit
            }

            2 -> (receiver as Executor).execute(CallbackRunnable(5, first as TaskCompletionSource2, second as Ref.ObjectRef<*>))
            3 -> {
                val exception = receiver as Exception
                // The failure is logged before the exception is handed to the completion callback
                // on the executor.
                Log.w("PlayServicesImpl", "During clear credential sign out failed with $exception")
                (first as Executor).execute(CallbackRunnable(6, second as TaskCompletionSource2, exception))
            }

            4 -> (receiver as Executor).execute(CallbackRunnable(8, first as TaskCompletionSource2, second))
            5 -> {
                (receiver as m_2).f.e(first as ViewGroup, second)
                Unit
            }

            // Without a chain filter the given certificates are used as they are
            6 -> (receiver as PinningPolicy).chainFilter?.q(second as String, first as List<Certificate>)
                .let { it ?: first as List<*> }
                .let { certificates -> certificates.map { it as X509Certificate } }

            else -> {
                // Unlike case 6, a missing chain filter throws NullPointerException here.
                val chainFilter = (receiver as PinningPolicy).chainFilter!!
                val certificates = (first as TlsSession).certificates()
                // The filter gets the host of the server URL and the session's certificates, and
                // its result is returned.
                chainFilter.q((second as ServerAddress).url.host, certificates)
            }
        }
    }
}
