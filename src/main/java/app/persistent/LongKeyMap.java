/*
 * Immutable map from long keys to objects, kept in parallel arrays sorted by key, with the first
 * size slots in use. indexOf finds a key by binary search. put builds a new instance instead of
 * changing the arrays.
 */
package app.persistent;

public final class LongKeyMap {
    public final int size;
    public final long[] keys;
    public final Object[] values;

    public LongKeyMap(int size, long[] keys, Object[] values) {
        this.size = size;
        this.keys = keys;
        this.values = values;
    }

    // Binary search over the sorted keys; a negative result means the key is absent.
    public final int indexOf(long key) {
        // An absent key yields -(insertion point + 1): for keys 10, 20, 30 and key 25, start ends
        // at 2, giving -3.
        int end = size - 1;

        if (end != -1) {
            long[] keys = this.keys;
            int start = 0;

            if (end != 0) {
                while (start <= end) {
                    int mid = (start + end) >>> 1;
                    long diff = keys[mid] - key;

                    if (diff < 0L) {
                        start = mid + 1;
                    } else {
                        if (diff <= 0L) {
                            return mid;
                        }

                        end = mid - 1;
                    }
                }

                return -(start + 1);
            }

            // With one key the loop is skipped: an equal key gives 0, a smaller stored key gives
            // -2, and anything else gives -1.
            long first = keys[0];

            if (first == key) {
                return 0;
            }

            if (first < key) {
                return -2;
            }
        }

        return -1;
    }

    // Returns a copy with the entry inserted in key order, leaving out null values.
    public final LongKeyMap put(long icon, Object contentDescription) {
        // Counts the non-null values across the whole array; the result gets one slot more than
        // that count.
        var count = 0;

        for (var existing : values) {
            if (existing != null) count++;
        }

        int newSize = count + 1;
        var newKeys = new long[newSize];
        var newValues = new Object[newSize];

        if (newSize > 1) {
            int i = 0;
            int j = 0;

            // Copies keys up to the new key, dropping null values, until a larger key appears; the
            // new entry is placed there. For keys 10 and 30 with put(20), 10 goes to slot 0, 20 to
            // slot 1, then 30 to slot 2.
            while (j < newSize && i < size) {
                long key = this.keys[i];
                Object value = this.values[i];

                if (key > icon) {
                    newKeys[j] = icon;
                    newValues[j] = contentDescription;

                    j++;
                    break;
                } else {
                    if (value != null) {
                        newKeys[j] = key;
                        newValues[j] = value;

                        j++;
                    }

                    i++;
                }
            }

            // No larger key was met, so the new entry goes last, at index count.
            if (i == size) {
                newKeys[count] = icon;
                newValues[count] = contentDescription;
            } else {
                while (j < newSize) {
                    long key = this.keys[i];
                    Object value = this.values[i];

                    if (value != null) {
                        newKeys[j] = key;
                        newValues[j] = value;

                        j++;
                    }

                    i++;
                }
            }
        } else {
            newKeys[0] = icon;
            newValues[0] = contentDescription;
        }

        return new LongKeyMap(newSize, newKeys, newValues);
    }
}
