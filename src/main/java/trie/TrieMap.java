package trie;

import immutable.MapBuilder;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** An immutable map over a TrieNode; changes go through a builder. */
public abstract class TrieMap<K, V> extends AbstractMap<K, V> {
    public final TrieNode node;
    public final int size;

    public TrieMap(TrieNode node, int size) {
        this.node = node;
        this.size = size;
    }

    public abstract TrieMapBuilder<K, V> toBuilder();

    public abstract MapBuilder<K, V> createEntries();

    static <K, V> Set<Map.Entry<K, V>> entries(TrieNode node) {
        Set<Map.Entry<K, V>> entries = new LinkedHashSet<>();
        node.forEach((key, value) -> entries.add(new SimpleImmutableEntry<>((K) key, (V) value)));
        return entries;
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
    public Set<Map.Entry<K, V>> entrySet() {
        return entries(node);
    }
}
