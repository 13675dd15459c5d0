/*
 * Ignores its context and only calls clear on the tree applier. The group writer, coordinator and
 * value provider are left untouched by this step.
 */
package R;

import node.NodeCoordinator;

import runtime.GroupWriter;
import runtime.TreeApplier;

public final class ClearStackOp extends Step {
    public static final ClearStackOp INSTANCE = new ClearStackOp(0, 0, 3);

    public ClearStackOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(StepContext context, TreeApplier composer, GroupWriter writer, NodeCoordinator coordinator, ValueProvider valueProvider) {
        composer.clear();
    }
}
