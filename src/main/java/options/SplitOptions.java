package options;

/** How a split runs: the trimmer applied to each part, and how many parts at most. */
public final class SplitOptions {
    public final Object trimmer;
    public final int limit;

    public SplitOptions(Object trimmer, int limit) {
        this.trimmer = trimmer;
        this.limit = limit;
    }
}
