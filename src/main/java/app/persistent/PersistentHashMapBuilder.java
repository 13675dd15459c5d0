/*
 * Mutable builder over the same trie as PersistentHashMap, with the same type filtering on keys
 * and values. build turns the current tree into a map and reuses source when the tree is
 * unchanged, so repeated builds without edits return the same instance.
 */
package app.persistent;

import runtime.ValueHolder;

public final class PersistentHashMapBuilder extends trie.TrieMapBuilder {
    /**
     * Must be assigned before build, which reads its node; PersistentHashMap sets it when creating
     * the builder.
     */
    public PersistentHashMap source;

    public PersistentHashMapBuilder(trie.TrieMap builder) {
        super(builder);
    }

    @Override
    public final boolean containsKey(Object obj) {
        boolean result;
        if (!(obj instanceof androidx.compose.runtime.e_2)) {
            result = false;
        } else {
            result = super.containsKey((androidx.compose.runtime.e_2) obj);
        }

        return result;
    }

    @Override
    public final boolean containsValue(Object obj) {
        boolean result;
        if (!(obj instanceof ValueHolder)) {
            result = false;
        } else {
            result = super.containsValue((ValueHolder) obj);
        }

        return result;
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
    public final PersistentHashMap build() {
        trie.TrieNode tree = this.node;
        PersistentHashMap hashMap = this.source;

        // Only a changed tree needs a new map and a fresh ownership token.
        if (tree != hashMap.node) {
            // The token is replaced whenever a new map is produced, and never when source is
            // reused.
            ownership = new mutability.OwnerToken();
            hashMap = new PersistentHashMap(this.node, getSize());
        }

        // Recording the result lets the next build with no further edits return it unchanged.
        this.source = hashMap;
        return hashMap;
    }

    @Override
    public final Object remove(Object obj) {
        Object result;

        // Removing a key of another type returns null and leaves the builder unchanged.
        if (!(obj instanceof androidx.compose.runtime.e_2)) {
            result = null;
        } else {
            result = (ValueHolder) super.remove((androidx.compose.runtime.e_2) obj);
        }

        return result;
    }
}
