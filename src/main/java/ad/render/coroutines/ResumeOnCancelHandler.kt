/*
 * Provides a job handler that reacts to its job's cancellation in one of two ways, chosen by mode.
 * Mode 0 cancels the waiting continuation, or passes the cause to a reusable continuation that is
 * claimed; any other mode resumes it with Unit.
 */
package ad.render.coroutines

import internals.DispatchWrapper
import internals.Symbols

internal class ResumeOnCancelHandler(
    val continuation: SuspendedTask,
    val mode: Int,
) : JobChildNode() {


    /**
     * Only mode 0 asks to be invoked on cancellation.
     */
    override fun isInvokeOnCancellation(): Boolean = when (mode) {
        0 -> true
        else -> false
    }

    override fun onCancellation(cause: Throwable?) {
        val continuation = this.continuation
        when (mode) {
            0 -> {
                // The cause comes from the continuation's view of this job and is computed before
                // any reusable handling.
                val cancelCause = continuation.cancellationCause(job)
                if (continuation.isReusable()) {
                    val dispatched = continuation.delegate as DispatchWrapper
                    // A claimed reusable continuation keeps the cause for later instead of being cancelled now
                    loop@ while (true) {
                        val updater = DispatchWrapper.reusableState
                        val state = updater.get(dispatched)
                        val marker = Symbols.claimedMarker
                        // The swap is retried while the marker is still present; if the state
                        // changes, the loop reads it again.
                        if (state == marker) {
                            do {
                                if (updater.compareAndSet(dispatched, marker, cancelCause)) {
                                    return
                                }
                            } while (updater.get(dispatched) === marker)
                            continue
                        }
                        // A Throwable is already stored, so the continuation is left as it is and
                        // is not cancelled a second time.
                        if (state is Throwable) {
                            return
                        }
                        do {
                            // The state is cleared to null, and the code then falls through to a
                            // normal cancel.
                            if (updater.compareAndSet(dispatched, state, null)) {
                                break@loop
                            }
                        } while (updater.get(dispatched) === state)
                    }
                }
                continuation.cancel(cancelCause)
                // Only a continuation that is not reusable is detached from its parent after it is
                // cancelled.
                if (!continuation.isReusable()) {
                    continuation.detachChild()
                }
            }

            else -> {
                // This mode ignores the cause and resumes with Unit.
                continuation.resumeWith(Unit)
            }
        }
    }

}
