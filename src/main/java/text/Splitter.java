package text;

/** Splits text at each character its separator matches. */
public final class Splitter {
    public final Object separator;

    public Splitter(Object separator) {
        this.separator = separator;
    }
}
