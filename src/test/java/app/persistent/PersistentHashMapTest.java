package app.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.compose.runtime.e_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import runtime.ValueHolder;

public class PersistentHashMapTest {

    /** A local whose hash is chosen, so that keys can share trie slots and whole hashes. */
    static final class Local extends e_2 {
        final int hash;

        Local(int hash) {
            this.hash = hash;
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    static PersistentHashMap with(PersistentHashMap map, e_2 key, ValueHolder value) {
        PersistentHashMapBuilder builder = (PersistentHashMapBuilder) map.toBuilder();
        builder.put(key, value);
        return builder.build();
    }

    @Test
    public void putsGetsAndRemovesWithoutChangingEarlierMaps() {
        List<Local> keys = new ArrayList<>();
        PersistentHashMap map = PersistentHashMap.EMPTY;
        for (int i = 0; i < 200; i++) {
            Local key = new Local(i * 31);
            keys.add(key);
            map = with(map, key, new ValueHolder(i));
        }
        PersistentHashMap full = map;
        assertEquals(200, full.size());
        assertEquals(77, ((ValueHolder) full.get(keys.get(77))).value);
        assertFalse(full.containsKey("not a local"));
        assertNull(full.get(new Local(77 * 31)));

        for (int i = 0; i < 200; i += 2) {
            map = map.removeEntry(keys.get(i), (ValueHolder) map.get(keys.get(i)));
        }
        assertEquals(100, map.size());
        assertNull(map.get(keys.get(4)));
        assertEquals(5, ((ValueHolder) map.get(keys.get(5))).value);
        assertEquals(200, full.size());
        assertEquals(4, ((ValueHolder) full.get(keys.get(4))).value);
    }

    @Test
    public void keysWithTheSameHashAreKeptApart() {
        Local first = new Local(42);
        Local second = new Local(42);
        Local sameSlot = new Local(42 + (1 << 20));
        PersistentHashMap map = with(with(with(PersistentHashMap.EMPTY, first, new ValueHolder("a")), second, new ValueHolder("b")),
                sameSlot, new ValueHolder("c"));
        assertEquals(3, map.size());
        assertEquals("b", ((ValueHolder) map.get(second)).value);
        map = map.removeEntry(first, (ValueHolder) map.get(first));
        assertEquals(2, map.size());
        assertNull(map.get(first));
        assertEquals("b", ((ValueHolder) map.get(second)).value);
        assertEquals("c", ((ValueHolder) map.get(sameSlot)).value);
    }

    @Test
    public void unchangedEditsGiveBackTheSameMap() {
        Local key = new Local(7);
        ValueHolder value = new ValueHolder(1);
        PersistentHashMap map = with(PersistentHashMap.EMPTY, key, value);
        assertSame(map, with(map, key, value));
        assertSame(map, ((PersistentHashMapBuilder) map.toBuilder()).build());
        assertSame(map, map.removeEntry(new Local(8), value));
        assertSame(map, map.removeEntry(key, new ValueHolder(1)));
        PersistentHashMapBuilder builder = (PersistentHashMapBuilder) map.createEntries();
        assertSame(value, builder.remove(key));
        assertTrue(builder.build().isEmpty());
    }
}
