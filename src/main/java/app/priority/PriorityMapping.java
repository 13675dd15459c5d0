/*
 * Two-way table between Priority values and small integers, built once when the class loads. Only
 * DEFAULT, VERY_LOW and HIGHEST are mapped, to 0, 1 and 2. The reverse SparseArray is filled from
 * the forward map, so both directions hold the same three pairs.
 */
package app.priority;

import android.util.SparseArray;

import app.strings.BitMixer;
import app.transport.Priority;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping
{
    public static final SparseArray priorityByValue = new SparseArray();
    public static final HashMap valueByPriority = new HashMap();

    static {
        PriorityMapping.valueByPriority.put(Priority.DEFAULT, 0);
        PriorityMapping.valueByPriority.put(Priority.VERY_LOW, 1);
        PriorityMapping.valueByPriority.put(Priority.HIGHEST, 2);
        // HashMap key order is unspecified, but SparseArray.append still places out-of-order keys
        // correctly, so the reverse table is complete either way.
        for (final Priority next : (Set<Priority>) PriorityMapping.valueByPriority.keySet()) {
            PriorityMapping.priorityByValue.append((int)PriorityMapping.valueByPriority.get(next), (Object)next);
        }
    }

    public static int toValue(final Priority priority) {
        final Integer n = (Integer)PriorityMapping.valueByPriority.get((Object)priority);
        if (n != null) {
            return n;
        }
        // Any Priority outside the three mapped ones, and null, reaches this throw.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + (Object)priority);
    }

    public static Priority fromValue(final int n) {
        final Priority priority = (Priority)PriorityMapping.priorityByValue.get(n);
        if (priority != null) {
            return priority;
        }
        // Any number other than 0, 1 or 2 throws. The message is assembled by BitMixer.concat.
        throw new IllegalArgumentException(BitMixer.concat(n, "Unknown Priority for value "));
    }
}
