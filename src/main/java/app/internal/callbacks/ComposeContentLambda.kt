/*
 * Wraps one of two content-setting calls as a two-argument lambda that takes a composer and an
 * integer of flags. Which constructor built the instance fixes which call runs. The view form
 * honours the flags and may skip its group, while the owner form always sets content with fixed
 * flags.
 */
package app.internal.callbacks

import androidx.compose.ui.platform.AndroidComposeView
import app.layout.ViewOwner
import app.runtime.GroupComposer
import app.runtime.GroupFlags
import app.ui.ComposeOptions

class ComposeContentLambda : Function2<Any?, Any?, Any?> {
    private val kind: Int
    private val owner: ViewOwner
    private val content: ComposeHostView
    private val options: ComposeOptions

    /**
     * The variant argument is ignored, and kind 1 selects the owner path in invoke.
     */
    constructor(owner: ViewOwner, content: ComposeHostView, options: ComposeOptions, variant: Int) {
        kind = 1
        this.owner = owner
        this.content = content
        this.options = options
    }

    /**
     * Kind 0 stores the AndroidComposeView as the owner, so the cast in invoke holds.
     */
    constructor(view: AndroidComposeView, content: ComposeHostView, options: ComposeOptions) {
        kind = 0
        owner = view
        this.content = content
        this.options = options
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as GroupComposer
                val flags = (second as Number).toInt()
                // Bit 0 and the low two bits of flags go to shouldRun. For example, flags 2 gives
                // 0 and false, and flags 3 gives 1 and true.
                if (composer.shouldRun(flags and 1, (flags and 3) != 2)) {
                    ComposeContentHost.setContent(owner as AndroidComposeView, content, options, composer, 0)
                } else {
                    // When the composer declines to run, the rest of the group is skipped rather
                    // than recomposed.
                    composer.skipToEnd()
                }
            }

            else -> {
                val composer = first as GroupComposer
                (second as Number).toInt()
                // The incoming flags are read but discarded, and GroupFlags.updated(1) is passed
                // instead.
                ComposeContentHost.setOwnerContent(owner, content, options, composer, GroupFlags.updated(1))
            }
        }
        return Unit
    }
}
