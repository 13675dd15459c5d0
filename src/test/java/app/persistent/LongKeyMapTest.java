package app.persistent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LongKeyMapTest {

    @Test
    public void indexOfGivesTheIndexOrMinusTheInsertionPointMinusOne() {
        LongKeyMap map = new LongKeyMap(3, new long[]{2, 5, 9}, new Object[]{"a", "b", "c"});
        assertEquals(1, map.indexOf(5));
        assertEquals(-3, map.indexOf(6));
        assertEquals(-1, map.indexOf(1));
        assertEquals(-4, map.indexOf(10));
        assertEquals(-1, new LongKeyMap(0, new long[0], new Object[0]).indexOf(3));
    }

    @Test
    public void singleKeyAnswersLikeTheSearch() {
        LongKeyMap one = new LongKeyMap(1, new long[]{5}, new Object[]{"x"});
        assertEquals(0, one.indexOf(5));
        assertEquals(-1, one.indexOf(4));
        assertEquals(-2, one.indexOf(6));
    }

    @Test
    public void putInsertsInKeyOrderAndDropsNullValues() {
        LongKeyMap map = new LongKeyMap(3, new long[]{2, 5, 9}, new Object[]{"a", null, "c"});
        LongKeyMap added = map.put(6, "d");
        assertEquals(3, added.size);
        assertArrayEquals(new long[]{2, 6, 9}, added.keys);
        assertArrayEquals(new Object[]{"a", "d", "c"}, added.values);
        assertEquals(1, added.indexOf(6));

        LongKeyMap last = new LongKeyMap(1, new long[]{5}, new Object[]{"x"}).put(5, "y");
        assertArrayEquals(new long[]{5, 5}, last.keys);
        assertArrayEquals(new Object[]{"x", "y"}, last.values);
    }
}
