package R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import node.NodeCoordinator;

import org.junit.Test;

import runtime.GroupWriter;
import runtime.TreeApplier;

public class StepQueueTest {
    private final StepQueue queue = new StepQueue();
    private final TreeApplier applier = new TreeApplier("root");

    /** Pushes step and writes its int and object arguments where the run will read them. */
    private void push(Step step, int[] ints, Object... objects) {
        queue.push(step);
        for (int i = 0; i < ints.length; i++) {
            queue.getOffsets()[queue.getTotalLength() - step.getStart() + i] = ints[i];
        }
        for (int i = 0; i < objects.length; i++) {
            queue.getObjects()[queue.getObjectCount() - step.getLength() + i] = objects[i];
        }
    }

    private void run() {
        queue.run(applier, new GroupWriter(), new NodeCoordinator(), null);
    }

    @Test
    public void runsItsStepsInOrderWithTheirArgumentsThenEmpties() {
        List<String> seen = new ArrayList<>();
        Function2<Object, Object, Unit> record = (node, value) -> {
            seen.add(node + ":" + value);
            return Unit.INSTANCE;
        };
        applier.stack.addAll(Arrays.asList("a", "b", "c"));
        push(InvokeFunctionOp.INSTANCE, new int[0], "first", record);
        push(RepeatOp.INSTANCE, new int[]{2});
        push(InvokeFunctionOp.INSTANCE, new int[0], "second", record);
        push(ClearStackOp.INSTANCE, new int[0]);
        push(InvokeFunctionOp.INSTANCE, new int[0], "third", record);
        run();
        assertEquals(Arrays.asList("c:first", "a:second", "root:third"), seen);
        assertTrue(queue.isEmpty());
        assertNull(queue.getObjects()[0]);
        assertEquals("RepeatOp", new RepeatOp(1, 0, 0).toString());
    }

    @Test
    public void growsPastItsCapacity() {
        List<Integer> seen = new ArrayList<>();
        Function2<Object, Object, Unit> record = (node, value) -> {
            seen.add((Integer) value);
            return Unit.INSTANCE;
        };
        for (int i = 0; i < 40; i++) {
            push(InvokeFunctionOp.INSTANCE, new int[0], i, record);
        }
        assertEquals(40, queue.getSize());
        assertEquals(64, queue.getSteps().length);
        assertEquals(128, queue.getObjects().length);
        run();
        Integer[] expected = new Integer[40];
        for (int i = 0; i < 40; i++) {
            expected[i] = i;
        }
        assertArrayEquals(expected, seen.toArray());
    }

    @Test
    public void aFailingStepCarriesItsTraceAndKeepsTheQueue() {
        push(InvokeFunctionOp.INSTANCE, new int[0], "x", (Function2<Object, Object, Unit>) (node, value) -> {
            throw new IllegalStateException("broken");
        });
        try {
            queue.run(applier, new GroupWriter(), new NodeCoordinator(), target -> null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals(1, e.getSuppressed().length);
        }
        assertEquals(1, queue.getSize());
        assertSame(InvokeFunctionOp.INSTANCE, queue.getSteps()[0]);
    }
}
