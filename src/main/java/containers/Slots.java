package containers;

/** A fixed run of slots; EMPTY has none. */
public final class Slots {
    public static final Slots EMPTY = new Slots(new Object[0]);

    public final Object[] values;

    public Slots(Object[] values) {
        this.values = values;
    }
}
