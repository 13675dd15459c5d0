package app.internal.callbacks

import layout.LayoutNodeChild
import modifier.NodeBase
import focus.FocusTargetNode
import kotlin.jvm.internal.Ref

/** Stores the visited node in [target]; mode 0 takes any FocusTargetNode, otherwise the first attached LayoutNodeChild. */
class NodeFilterLambda(
    private val target: Ref.ObjectRef<Any?>,
    private val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> run {
            val node = p1 as FocusTargetNode
            // Every visited node overwrites the target and true is returned, so the last node
            // visited is kept.
            target.element = node
            true
        }
        else -> run {
            val child = p1 as LayoutNodeChild
            // Unattached children leave the target unchanged and return true. Only an attached
            // child is stored, with false returned.
            if ((child as NodeBase).node.isAttached) {
                target.element = child
                false
            } else true
        }
    }
}
