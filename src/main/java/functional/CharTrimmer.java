package functional;

/** The trimmer of a split; it matches no character, so parts are kept whole. */
public final class CharTrimmer extends CharPredicate {
    @Override
    public boolean matches(char c) {
        return false;
    }
}
