/*
 * Takes the first object argument from the step context and appends it to the group writer. The
 * applier, coordinator and value provider go unused here.
 */
package R;

import node.NodeCoordinator;

import runtime.GroupWriter;
import runtime.TreeApplier;

public final class AppendValueOp extends Step {
    public static final AppendValueOp INSTANCE = new AppendValueOp(0, 1, 1);

    public AppendValueOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(StepContext context, TreeApplier composer, GroupWriter writer, NodeCoordinator coordinator, ValueProvider valueProvider) {
        Object value = context.getObject(0);
        writer.append(value);
    }
}
