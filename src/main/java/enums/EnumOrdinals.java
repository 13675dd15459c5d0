package enums;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The iterator states are numbered from 1 (element ready); their ordinals from 0. */
    public static int ordinal(int state) {
        return state - 1;
    }
}
