/*
 * Mode 0 and every other mode make the same call, so the mode never changes the result. A
 * non-FocusTargetNode argument throws ClassCastException.
 */
package app.internal.callbacks

import focus.FocusPropagator
import focus.FocusTargetNode

/** 1-arg closures over FocusPropagator returning FocusTargetNode.requestFocus(source.direction). */
class FocusApplyLambda(
    private val source: FocusPropagator,
    private val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> (p1 as FocusTargetNode).requestFocus(source.direction)
        else -> (p1 as FocusTargetNode).requestFocus(source.direction)
    }
}
