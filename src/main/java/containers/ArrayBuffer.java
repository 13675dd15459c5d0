package containers;

import java.util.ArrayList;

/** A growable buffer of values. */
public final class ArrayBuffer extends ArrayList<Object> {
}
