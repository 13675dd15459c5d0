package runtime;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

/** Applies changes to a tree of nodes; the nodes it has gone down into stand on a stack, the current one last. */
public class TreeApplier {
    public final ArrayList<Object> stack = new ArrayList<>();

    public TreeApplier(Object root) {
        stack.add(root);
    }

    /** Goes back up to the parent of the current node. */
    public void up() {
        stack.remove(stack.size() - 1);
    }

    /** Goes back to the root. */
    public void clear() {
        Object root = stack.get(0);
        stack.clear();
        stack.add(root);
    }

    /** Runs block on the current node with value. */
    public void apply(Object value, Function2 block) {
        block.invoke(stack.get(stack.size() - 1), value);
    }
}
