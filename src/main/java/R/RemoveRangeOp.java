/*
 * Removes the last count slots of the writer's current group. It first walks those slots,
 * forgetting content hosts through the coordinator and releasing reader scopes. Then it deletes
 * the slots and moves the writer's current slot back.
 */
package R;

import node.NodeCoordinator;

import runtime.Checks;
import runtime.ComposeContentHost;
import runtime.GroupWriter;
import runtime.ReaderScope;
import runtime.TreeApplier;

public final class RemoveRangeOp extends Step {
    public static final RemoveRangeOp INSTANCE = new RemoveRangeOp(1, 0, 2);

    public RemoveRangeOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(StepContext context, TreeApplier composer, GroupWriter writer, NodeCoordinator coordinator, ValueProvider valueProvider) {
        int count = context.getInt(0);
        int current = writer.currentGroup;
        int[] groups = writer.groups;
        int start = writer.slotStart(writer.groupAddress(current), groups);
        int[] groups2 = writer.groups;
        int end = writer.slotEnd(writer.groupAddress(current + 1), groups2);
        // Starting at the larger of the group's first slot and end minus count keeps the walk
        // inside the group. For example, start 10, end 14 and count 6 visits slots 10 to 13.
        for (int i = Math.max(start, end - count); i < end; i = i + 1) {
            Object slot = writer.slots[writer.slotAddress(i)];
            if (slot instanceof ComposeContentHost holder) {
                coordinator.forget(holder);
                continue;
            }
            if (slot instanceof ReaderScope reader) {
                reader.release();
            }
        }
        // Count must be positive, and the removed range must not begin before the group's first
        // slot, or the check fails.
        if (count <= 0) Checks.fail("Check failed");
        int currentGroup = writer.currentGroup;
        int[] groups3 = writer.groups;
        int groupStart = writer.slotStart(writer.groupAddress(currentGroup), groups3);
        int[] groups4 = writer.groups;
        int offset = writer.slotEnd(writer.groupAddress(currentGroup + 1), groups4) - count;
        if (offset < groupStart) Checks.fail("Check failed");
        writer.removeSlots(offset, count, currentGroup);
        int currentAnchor = writer.currentSlot;
        // Only a current slot at or past the group start shifts back. For example, 15 becomes 12
        // when count is 3.
        if (currentAnchor >= groupStart) writer.currentSlot = currentAnchor - count;
    }
}
