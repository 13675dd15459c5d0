/*
 * Holds a growable queue of Step objects plus an int buffer and an object buffer, whose used sizes
 * grow by each pushed step's start and length. Steps are added with push. Then run executes them
 * in push order through one StepContext and clears the queue, so pushes after run begin a new
 * batch. Calling clear alone drops the steps without executing them.
 */
package R

import app.bridge.ViewCollector
import node.NodeCoordinator
import runtime.GroupWriter
import runtime.TraceSupplier
import runtime.TreeApplier

class StepQueue : ViewCollector() {

    var size = 0
    var totalLength = 0
    var objectCount = 0
    var steps: Array<Step?> = arrayOfNulls(16)
    var offsets = IntArray(16)
    var objects: Array<Any?> = arrayOfNulls(16)

    val isEmpty: Boolean get() = size == 0
    val isNotEmpty: Boolean get() = size != 0

    /** Remove all actions without running them. */
    fun clear() {
        size = 0
        totalLength = 0
        // Only the used object slots are nulled, so the buffer keeps no references from the
        // finished batch.
        objects.fill(null, 0, objectCount)
        objectCount = 0
    }

    /**
     * Executes every queued step in order, then clears the queue.
     */
    inline fun run(
        applier: TreeApplier,
        writer: GroupWriter,
        coordinator: NodeCoordinator,
        valueProvider: ValueProvider?,
    ) {
        if (isNotEmpty) {
            val ctx = StepContext().also { it.queue = this }
            do {
                val ch = ctx.queue.steps[ctx.index]!!
                val dagger = ch.prepare(ctx)
                try {
                    ch.execute(ctx, applier, writer, coordinator, valueProvider)
                } catch (ex: Throwable) {
                    if (valueProvider != null) {
                        com.moloco.sdk.internal.publisher.G_2.q0(ex, TraceSupplier(dagger, writer, valueProvider, 1))
                    }
                    throw ex
                }
                val idx = ctx.index
                // Exits once index has reached the current size, so the step read below always
                // exists.
                if (idx >= ctx.queue.size) break
                val step = ctx.queue.steps[idx]!!
                // Adds the counts of the step at index, so the next step sees running sums; after
                // steps with starts 2 and 3, startOffset has grown by 5.
                ctx.startOffset += step.start
                ctx.lengthOffset += step.length
                ctx.index = idx.inc()
            } while (ctx.index < ctx.queue.size)
        }
        clear()
    }

    fun push(step: Step) {
        if (size == steps.size) {
            // Doubles the capacity while it is at most 1024, then adds 1024 per growth: 16 becomes
            // 32, and 2048 becomes 3072.
            val newSize = size + (if (size > 1024) 1024 else size)
            val array = arrayOfNulls<Step?>(newSize)
            steps.copyInto(array, 0, 0, size)
            steps = array
        }
        val newOffsetSize = totalLength + step.start
        if (newOffsetSize > offsets.size) {
            var newSize = offsets.size
            newSize += (if (newSize > 1024) 1024 else newSize)
            // One step may need more than a single growth, so the size jumps straight to what is
            // needed: 16 slots with 10 used and a start of 40 give 50, not 32.
            if (newSize < newOffsetSize) newSize = newOffsetSize
            val array = IntArray(newSize)
            offsets.copyInto(array, 0, 0, offsets.size)
            offsets = array
        }
        val newObjectSize = objectCount + step.length
        if (newObjectSize > objects.size) {
            var newSize = objects.size
            newSize += (if (newSize > 1024) 1024 else newSize)
            if (newSize < newObjectSize) newSize = newObjectSize
            val array = arrayOfNulls<Any?>(newSize)
            objects.copyInto(array, 0, 0, objects.size)
            objects = array
        }
        steps[size++] = step
        totalLength += step.start
        objectCount += step.length
    }
}
