/*
 * Provides the base node for a handler attached to a job. The handler is either stored directly as
 * the job's state or linked into the job's handler list. dispose detaches it from whichever of
 * these holds it, using compare-and-set retries so that it can run at the same time as other state
 * changes.
 */
package ad.render.coroutines

import internals.Node
import internals.Removed

internal abstract class JobChildNode : Node(), Handle, PendingState {

    /**
     * This must be assigned before toString, parent or dispose runs, because lateinit throws
     * otherwise.
     */
    lateinit var job: StateFlowHolder

    open val parent: JobHandle
        get() = job

    /**
     * When it is stored directly as the job's state, the node stands for an active job that has no
     * handler list.
     */
    final override fun isActive(): Boolean = true
    final override val list: HandlerList?
        get() = null

    abstract fun isInvokeOnCancellation(): Boolean
    abstract fun onCancellation(cause: Throwable?)

    final override fun toString(): String {
        return "${javaClass.simpleName}@${CoroutineKit.hexAddress(this)}" + "[job@${CoroutineKit.hexAddress(job)}]"
    }

    /**
     * Each pass re-reads the job state and acts on it: a list state unlinks this node, a state
     * equal to this node is swapped for the empty state, and a different single node or any state
     * without a list returns without changing anything.
     */
    final override fun dispose() {
        val owner = job
        while (true) {
            val stateUpdater = StateFlowHolder.stateUpdater
            val state = stateUpdater.get(owner)
            if (state !is JobChildNode) {
                if (state is PendingState && state.list != null) {
                    // Unlink this node from the job's handler list
                    while (true) {
                        val nextUpdater = Node.nextUpdater
                        val next = nextUpdater.get(this)
                        // The next pointer is already a Removed marker, so another call has
                        // removed this node.
                        if (next is Removed) {
                            return
                        }
                        // A node that links to itself is not in any list.
                        if (next === this) {
                            return
                        }
                        val nextNode = next as Node
                        val removedRefUpdater = Node.removedRefUpdater
                        // One Removed wrapper is created for each successor node and kept, so
                        // retries reuse it.
                        var removed = removedRefUpdater.get(nextNode) as Removed?
                        if (removed == null) {
                            removed = Removed(nextNode)
                            removedRefUpdater.set(nextNode, removed)
                        }
                        do {
                            // Swapping next for the marker logically removes this node, and
                            // finishRemove completes the unlink; if next changes, the outer loop
                            // reads it again.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.finishRemove()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            if (state !== this) {
                break
            }
            val empty = CoroutineKit.emptyState
            do {
                // If another thread has changed the state in the meantime, the outer loop runs
                // again with the new value.
                if (stateUpdater.compareAndSet(owner, state, empty)) {
                    return
                }
            } while (stateUpdater.get(owner) === state)
        }
    }

}
