/*
 * Takes a reader scope from the first context argument and removes that scope's entry from the
 * coordinator's readers map.
 */
package R;

import maps.ObjectMap;

import node.NodeCoordinator;

import records.Record;

import runtime.GroupWriter;
import runtime.ReaderScope;
import runtime.TreeApplier;

public final class ReadStateOp extends Step {
    public static final ReadStateOp INSTANCE = new ReadStateOp(0, 1, 1);

    public ReadStateOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(StepContext context, TreeApplier composer, GroupWriter writer, NodeCoordinator coordinator, ValueProvider valueProvider) {
        ReaderScope readerKey = (ReaderScope) context.getObject(0);
        ObjectMap stateRecord = (ObjectMap) coordinator.readers;
        // The coordinator's readers map may be null. In that case there is nothing to remove, and
        // the step has no effect.
        if (stateRecord != null) {
            Record removed = (Record) stateRecord.remove(readerKey);
        }
    }
}
