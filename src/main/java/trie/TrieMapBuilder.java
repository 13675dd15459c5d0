package trie;

import common.ModificationResult;
import immutable.MapBuilder;
import mutability.OwnerToken;

/** A mutable map over the nodes of a TrieMap; build() gives back an immutable map. */
public abstract class TrieMapBuilder<K, V> extends TrieView<K, V> implements MapBuilder<K, V> {
    public TrieNode node;
    public OwnerToken ownership = new OwnerToken();
    private int size;

    public TrieMapBuilder(TrieMap<K, V> map) {
        this.node = map.node;
        this.size = map.size;
    }

    @Override
    public abstract TrieMap<K, V> build();

    @Override
    protected TrieNode root() {
        return node;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public V put(K key, V value) {
        return apply(key, node.put(key, key.hashCode(), 0, value));
    }

    @Override
    public V remove(Object key) {
        return apply(key, key == null ? null : node.remove(key, key.hashCode(), 0));
    }

    /** Takes the changed node and size, and gives back the value the key held before. */
    private V apply(Object key, ModificationResult result) {
        V old = get(key);
        if (result != null) {
            node = (TrieNode) result.node;
            size += result.sizeDelta;
        }
        return old;
    }
}
