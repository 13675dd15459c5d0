/*
 * Defines the base for queued steps. Each step carries a start and a length count, which
 * StepQueue.push reserves space for, and StepQueue.run calls prepare and then execute on each step
 * in turn with one shared StepContext.
 */
package R

import node.NodeCoordinator
import runtime.GroupWriter
import runtime.StepTrace
import runtime.TreeApplier

abstract class Step(
    val start: Int,
    val length: Int,
    var kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) {

    constructor(start: Int = 0, length: Int = 0) : this(start, length, 0, 0)

    constructor(start: Int, length: Int, kind: Int) : this(start, length, kind, 0)

    override fun toString(): String {
        return when (kind) {
            // Only kind 0 prints the bare class name; any other kind falls back to the default
            // Object form.
            0 -> this::class.simpleName ?: ""
            else -> super.toString()
        }
    }

    open fun prepare(stepContext: StepContext): StepTrace? = null

    abstract fun execute(
        stepContext: StepContext,
        applier: TreeApplier,
        writer: GroupWriter,
        coordinator: NodeCoordinator,
        valueProvider: ValueProvider?,
    )
}
