package common;

/** What a change to a trie gave: the new node and how the entry count moved. */
public final class ModificationResult {
    public final Object node;
    public final int sizeDelta;

    public ModificationResult(Object node, int sizeDelta) {
        this.node = node;
        this.sizeDelta = sizeDelta;
    }
}
