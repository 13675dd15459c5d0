package trie;

import immutable.MapBuilder;

/** An immutable map over a TrieNode; changes go through a builder. */
public abstract class TrieMap<K, V> extends TrieView<K, V> {
    public final TrieNode node;
    public final int size;

    public TrieMap(TrieNode node, int size) {
        this.node = node;
        this.size = size;
    }

    public abstract TrieMapBuilder<K, V> toBuilder();

    public abstract MapBuilder<K, V> createEntries();

    @Override
    protected TrieNode root() {
        return node;
    }

    @Override
    public int size() {
        return size;
    }
}
