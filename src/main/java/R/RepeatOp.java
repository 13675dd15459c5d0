/*
 * Reads an integer count from the step context and calls up on the tree applier that many times. A
 * zero or negative count makes no call.
 */
package R;

import node.NodeCoordinator;

import runtime.GroupWriter;
import runtime.TreeApplier;

public final class RepeatOp extends Step {
    public static final RepeatOp INSTANCE = new RepeatOp(1, 0, 2);

    public RepeatOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(StepContext context, TreeApplier composer, GroupWriter writer, NodeCoordinator coordinator, ValueProvider valueProvider) {
        int times = context.getInt(0);
        for (int i = 0; i < times; i = i + 1) {
            composer.up();
        }
    }
}
