/*
 * Kind 0 returns whatever d_2.b yields for the lambda. Any other kind calls the lambda, discards
 * its value and returns Unit, and logs first when kind is not 1 to 3.
 */
package app.dispatch2

import com.moloco.sdk.internal.MolocoLogger

class CallbackWrapper(val f: () -> Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (this.kind) {
            0 -> return com.inmobi.media.d_2.b(f)
            1 -> f()
            2 -> f()
            3 -> f()
            else -> {
                MolocoLogger.info("AdWebViewRenderer", "Skip button shown callback triggered in MraidAdContainerScreen")
                f()
            }
        }
        return Unit
    }
}
