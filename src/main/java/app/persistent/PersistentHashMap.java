/*
 * Persistent hash map over a trie that admits only e_2 keys and ValueHolder values. Lookups with
 * objects of any other type report absence or return the default without touching the trie.
 * Changes go through a PersistentHashMapBuilder whose source is set to this map, or through
 * removeEntry, which returns a new map when the trie changed.
 */
package app.persistent;

import common.ModificationResult;

import runtime.LocalMap;
import runtime.ValueHolder;

import java.util.Map;

public final class PersistentHashMap extends trie.TrieMap implements LocalMap {
    /**
     * Shared empty instance with the empty trie node and size 0.
     */
    public static final PersistentHashMap EMPTY = new PersistentHashMap(trie.TrieNode.EMPTY, 0);

    public PersistentHashMap(trie.TrieNode tree, int size) {
        super(tree, size);
    }

    @Override
    public final boolean containsKey(Object key) {
        boolean result;
        if (!(key instanceof androidx.compose.runtime.e_2)) {
            result = false;
        } else {
            result = super.containsKey((androidx.compose.runtime.e_2) key);
        }

        return result;
    }

    @Override
    public final boolean containsValue(Object value) {
        boolean result;
        if (!(value instanceof ValueHolder)) {
            result = false;
        } else {
            result = super.containsValue((ValueHolder) value);
        }

        return result;
    }

    @Override
    public final trie.TrieMapBuilder toBuilder() {
        // source must be set here because build compares the builder's tree against the node of
        // source.
        PersistentHashMapBuilder builder = new PersistentHashMapBuilder(this);
        builder.source = this;
        return builder;
    }

    @Override
    public final Object get(Object obj) {
        Object result;
        if (!(obj instanceof androidx.compose.runtime.e_2)) {
            result = null;
        } else {
            result = (ValueHolder) super.get((androidx.compose.runtime.e_2) obj);
        }

        return result;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        Object result;
        if (!(key instanceof androidx.compose.runtime.e_2)) {
            result = defaultValue;
        } else {
            result = (ValueHolder) super.getOrDefault((androidx.compose.runtime.e_2) key, (ValueHolder) defaultValue);
        }

        return result;
    }

    @Override
    public final immutable.MapBuilder createEntries() {
        // Same construction as toBuilder, so both entry points return a builder tied to this map.
        PersistentHashMapBuilder builder = new PersistentHashMapBuilder(this);
        builder.source = this;
        return builder;
    }

    public final PersistentHashMap removeEntry(androidx.compose.runtime.e_2 key, ValueHolder value) {
        // Removes only when the current value equals the given one under Objects.equals, so an
        // absent key paired with a null value also passes the check; the trie removal receives the
        // key's hash code and 0.
        ModificationResult result = java.util.Objects.equals(get(key), value) ? node.remove(key, key.hashCode(), 0) : null;

        // No modification result means the key did not hold this value and the tree is unchanged.
        if (result == null) {
            return this;
        } else {
            // The size is adjusted by the reported delta; for example, size 3 with a sizeDelta of
            // -1 gives 2.
            return new PersistentHashMap(
                    (trie.TrieNode) result.node,
                    size + result.sizeDelta
            );
        }
    }
}
