package functional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import options.SplitOptions;
import text.Splitter;

public class FunctionalTest {

    private static List<String> split(String text, int limit) {
        SplittingIterator parts = new SplittingIterator(new Splitter(new CharIsPredicate(',')),
                new SplitOptions(new CharTrimmer(), limit), text);
        List<String> out = new ArrayList<>();
        while (parts.hasNext()) {
            out.add(parts.next());
        }
        return out;
    }

    @Test
    public void splitsAtEachSeparatorKeepingEmptyParts() {
        assertEquals(Arrays.asList("a", "b", "", "c"), split("a,b,,c", Integer.MAX_VALUE));
        assertEquals(Arrays.asList("", "x", ""), split(",x,", Integer.MAX_VALUE));
    }

    @Test
    public void limitKeepsTheRestInTheLastPart() {
        assertEquals(Arrays.asList("a", "b,,c"), split("a,b,,c", 2));
    }

    @Test
    public void exhaustedIteratorThrowsAndRefusesRemove() {
        SplittingIterator parts = new SplittingIterator(new Splitter(new CharIsPredicate(';')),
                new SplitOptions(new CharTrimmer(), Integer.MAX_VALUE), "one");
        assertEquals("one", parts.next());
        assertFalse(parts.hasNext());
        try {
            parts.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
        try {
            parts.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void memoizingSuppliersComputeOnce() {
        AtomicInteger calls = new AtomicInteger();
        Supplier<Integer> counting = calls::incrementAndGet;
        MemoizingSupplier<Integer> memo = new MemoizingSupplier<>(counting);
        assertEquals(1, (int) memo.get());
        assertEquals(1, (int) memo.get());
        assertEquals("Suppliers.memoize(<supplier that returned 1>)", memo.toString());

        ThreadSafeMemoizingSupplier<Integer> safe = new ThreadSafeMemoizingSupplier<>();
        safe.delegate = counting;
        assertEquals(2, (int) safe.get());
        assertEquals(2, (int) safe.get());
        assertEquals(2, calls.get());
        assertEquals("Suppliers.memoize(<supplier that returned 2>)", safe.toString());
    }

    @Test
    public void predicatesAndValueTypes() {
        Predicate<Character> comma = new CharIsPredicate(',');
        Predicate<Character> notA = c -> c != 'a';
        AndPredicate<Character> both = new AndPredicate<>(Arrays.asList(comma, notA));
        assertTrue(both.apply(','));
        assertFalse(both.apply('b'));
        assertEquals("CharMatcher.is('\\u002C')", comma.toString());

        assertEquals(new InstanceSupplier<>(null), new InstanceSupplier<>(null));
        assertNotEquals(new InstanceSupplier<>("a"), new InstanceSupplier<>(null));
        assertEquals(new PresentOptional<>("v"), new PresentOptional<>("v"));
        assertEquals("Optional.of(v)", new PresentOptional<>("v").toString());
    }
}
