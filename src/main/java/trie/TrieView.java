package trie;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The reads that a trie map and its builder share, over whichever node is current. */
public abstract class TrieView<K, V> extends AbstractMap<K, V> {
    protected abstract TrieNode root();

    @Override
    public boolean containsKey(Object key) {
        return root().valueOr(key, root()) != root();
    }

    @Override
    public V get(Object key) {
        return (V) root().valueOr(key, null);
    }

    @Override
    public V getOrDefault(Object key, V defaultValue) {
        return (V) root().valueOr(key, defaultValue);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> entries = new LinkedHashSet<>();
        root().forEach((key, value) -> entries.add(new SimpleImmutableEntry<>((K) key, (V) value)));
        return entries;
    }
}
