package trie;

import common.ModificationResult;
import immutable.MapBuilder;
import mutability.OwnerToken;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** A mutable map over the nodes of a TrieMap; build() gives back an immutable map. */
public abstract class TrieMapBuilder<K, V> extends AbstractMap<K, V> implements MapBuilder<K, V> {
    public TrieNode node;
    public OwnerToken ownership = new OwnerToken();
    private int size;

    public TrieMapBuilder(TrieMap<K, V> map) {
        this.node = map.node;
        this.size = map.size;
    }

    @Override
    public abstract TrieMap<K, V> build();

    public int getSize() {
        return size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return node.valueOr(key, node) != node;
    }

    @Override
    public V get(Object key) {
        return (V) node.valueOr(key, null);
    }

    @Override
    public V getOrDefault(Object key, V defaultValue) {
        return (V) node.valueOr(key, defaultValue);
    }

    @Override
    public V put(K key, V value) {
        V old = get(key);
        ModificationResult result = node.put(key, key.hashCode(), 0, value);
        if (result != null) {
            node = (TrieNode) result.node;
            size += result.sizeDelta;
        }
        return old;
    }

    @Override
    public V remove(Object key) {
        V old = get(key);
        ModificationResult result = key == null ? null : node.remove(key, key.hashCode(), 0);
        if (result != null) {
            node = (TrieNode) result.node;
            size += result.sizeDelta;
        }
        return old;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return TrieMap.entries(node);
    }
}
