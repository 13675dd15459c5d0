/*
 * Closes the group currently open in the group writer by calling endGroup. It reads no arguments
 * from its context.
 */
package R;

import node.NodeCoordinator;

import runtime.GroupWriter;
import runtime.TreeApplier;

public final class EndGroupOp extends Step {
    public static final EndGroupOp INSTANCE = new EndGroupOp(0, 0, 3);

    public EndGroupOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(StepContext context, TreeApplier composer, GroupWriter writer, NodeCoordinator coordinator, ValueProvider valueProvider) {
        writer.endGroup();
    }
}
