package trie;

import common.ModificationResult;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * An immutable node of a hash array mapped trie. Each level takes five bits of the key's hash; a set
 * bit of the bitmap holds an Entry or a child node. Past the last bits of the hash, a node keeps
 * its colliding entries in a plain list.
 */
public final class TrieNode {
    public static final TrieNode EMPTY = new TrieNode(0, new Object[0], false);

    public final int bitmap;
    public final Object[] slots;
    public final boolean collision;

    public TrieNode(int bitmap, Object[] slots, boolean collision) {
        this.bitmap = bitmap;
        this.slots = slots;
        this.collision = collision;
    }

    public static final class Entry implements Map.Entry<Object, Object> {
        public final Object key;
        public final int hash;
        public final Object value;

        public Entry(Object key, int hash, Object value) {
            this.key = key;
            this.hash = hash;
            this.value = value;
        }

        public Object getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public Object setValue(Object value) {
            throw new UnsupportedOperationException();
        }
    }

    private static int index(int hash, int shift) {
        return 1 << ((hash >>> shift) & 31);
    }

    private int position(int bit) {
        return Integer.bitCount(bitmap & (bit - 1));
    }

    private static TrieNode forShift(int shift) {
        return shift > 30 ? new TrieNode(0, new Object[0], true) : EMPTY;
    }

    /** The value the key holds, or fallback where it holds none. */
    public Object valueOr(Object key, Object fallback) {
        Entry entry = key == null ? null : find(key, key.hashCode(), 0);
        return entry == null ? fallback : entry.value;
    }

    public Entry find(Object key, int hash, int shift) {
        if (collision) {
            for (Object slot : slots) {
                if (((Entry) slot).key.equals(key)) {
                    return (Entry) slot;
                }
            }
            return null;
        }
        int bit = index(hash, shift);
        if ((bitmap & bit) == 0) {
            return null;
        }
        Object slot = slots[position(bit)];
        if (slot instanceof TrieNode) {
            return ((TrieNode) slot).find(key, hash, shift + 5);
        }
        return ((Entry) slot).key.equals(key) ? (Entry) slot : null;
    }

    /** Gives back null when the key already holds this very value. */
    public ModificationResult put(Object key, int hash, int shift, Object value) {
        if (collision) {
            for (int i = 0; i < slots.length; i++) {
                Entry entry = (Entry) slots[i];
                if (entry.key.equals(key)) {
                    return entry.value == value ? null : new ModificationResult(replace(i, new Entry(key, hash, value)), 0);
                }
            }
            Object[] grown = java.util.Arrays.copyOf(slots, slots.length + 1);
            grown[slots.length] = new Entry(key, hash, value);
            return new ModificationResult(new TrieNode(0, grown, true), 1);
        }
        int bit = index(hash, shift);
        int pos = position(bit);
        if ((bitmap & bit) == 0) {
            Object[] grown = new Object[slots.length + 1];
            System.arraycopy(slots, 0, grown, 0, pos);
            grown[pos] = new Entry(key, hash, value);
            System.arraycopy(slots, pos, grown, pos + 1, slots.length - pos);
            return new ModificationResult(new TrieNode(bitmap | bit, grown, false), 1);
        }
        Object slot = slots[pos];
        if (slot instanceof TrieNode) {
            ModificationResult result = ((TrieNode) slot).put(key, hash, shift + 5, value);
            return result == null ? null : new ModificationResult(replace(pos, result.node), result.sizeDelta);
        }
        Entry entry = (Entry) slot;
        if (entry.key.equals(key)) {
            return entry.value == value ? null : new ModificationResult(replace(pos, new Entry(key, hash, value)), 0);
        }
        // Two keys share this slot: push both one level down.
        TrieNode child = (TrieNode) forShift(shift + 5).put(entry.key, entry.hash, shift + 5, entry.value).node;
        child = (TrieNode) child.put(key, hash, shift + 5, value).node;
        return new ModificationResult(replace(pos, child), 1);
    }

    /** Gives back null when the key is not in the trie. */
    public ModificationResult remove(Object key, int hash, int shift) {
        if (collision) {
            for (int i = 0; i < slots.length; i++) {
                if (((Entry) slots[i]).key.equals(key)) {
                    return new ModificationResult(new TrieNode(0, without(i), true), -1);
                }
            }
            return null;
        }
        int bit = index(hash, shift);
        if ((bitmap & bit) == 0) {
            return null;
        }
        int pos = position(bit);
        Object slot = slots[pos];
        if (slot instanceof TrieNode) {
            ModificationResult result = ((TrieNode) slot).remove(key, hash, shift + 5);
            if (result == null) {
                return null;
            }
            TrieNode child = (TrieNode) result.node;
            if (child.slots.length == 0) {
                return new ModificationResult(new TrieNode(bitmap & ~bit, without(pos), false), -1);
            }
            // A child left with one entry folds back into this level.
            Object kept = child.slots.length == 1 && child.slots[0] instanceof Entry ? child.slots[0] : child;
            return new ModificationResult(replace(pos, kept), -1);
        }
        if (!((Entry) slot).key.equals(key)) {
            return null;
        }
        return new ModificationResult(new TrieNode(bitmap & ~bit, without(pos), false), -1);
    }

    public void forEach(BiConsumer<Object, Object> action) {
        for (Object slot : slots) {
            if (slot instanceof TrieNode) {
                ((TrieNode) slot).forEach(action);
            } else {
                action.accept(((Entry) slot).key, ((Entry) slot).value);
            }
        }
    }

    private TrieNode replace(int pos, Object slot) {
        Object[] copy = slots.clone();
        copy[pos] = slot;
        return new TrieNode(bitmap, copy, collision);
    }

    private Object[] without(int pos) {
        Object[] shrunk = new Object[slots.length - 1];
        System.arraycopy(slots, 0, shrunk, 0, pos);
        System.arraycopy(slots, pos + 1, shrunk, pos, slots.length - pos - 1);
        return shrunk;
    }
}
