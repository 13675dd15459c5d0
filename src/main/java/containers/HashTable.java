package containers;

import java.util.HashMap;

/** A hash table sized for its expected entries. */
public final class HashTable extends HashMap<Object, Object> {
    public HashTable(int capacity) {
        super(capacity);
    }
}
