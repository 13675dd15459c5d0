package fonts;

/** A font weight on the 100 to 900 scale. */
public enum TypefaceWeight {
    REGULAR(400),
    BOLD(700);

    public final int weight;

    TypefaceWeight(int weight) {
        this.weight = weight;
    }
}
