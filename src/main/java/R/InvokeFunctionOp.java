/*
 * Reads two object arguments from the context, a receiver and a two-argument function, and hands
 * both to the tree applier's apply method.
 */
package R;

import node.NodeCoordinator;

import runtime.GroupWriter;
import runtime.TreeApplier;

import kotlin.jvm.functions.Function2;

public final class InvokeFunctionOp extends Step {
    public static final InvokeFunctionOp INSTANCE = new InvokeFunctionOp(0, 2, 1);

    public InvokeFunctionOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(StepContext context, TreeApplier composer, GroupWriter writer, NodeCoordinator coordinator, ValueProvider valueProvider) {
        Object receiver = context.getObject(0);
        Object block = context.getObject(1);
        // The cast throws ClassCastException if the second context argument is not a Function2.
        composer.apply(receiver, (Function2) block);
    }
}
