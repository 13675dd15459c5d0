/*
 * Lazily splits a character sequence on a single separator character, producing each piece as a
 * String. hasNext finds the next separator from offset, records where scanning resumes, and stores
 * the piece. next hands the piece out and resets state, so the following hasNext scans again. An
 * offset of -1 means the last piece has been taken. limit counts the remaining pieces, and the
 * final piece takes the rest of the input.
 */
package functional;

import checks.Preconditions;
import enums.EnumOrdinals;
import options.SplitOptions;
import text.Splitter;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SplittingIterator implements Iterator<String> {
    public String nextElement;
    public final Splitter splitter;
    public int state;
    public int offset;
    public final CharTrimmer config;
    public int limit;
    public final CharSequence toSplit;

    public SplittingIterator(Splitter splitter, SplitOptions options, CharSequence charSequence) {
        this.splitter = splitter;
        // Starts in state 2, so the first hasNext computes an element.
        this.state = 2;
        this.offset = 0;
        this.config = (CharTrimmer) options.trimmer;
        this.limit = options.limit;
        this.toSplit = charSequence;
    }

    // state 4 while computing, 3 once exhausted, 1 when an element is ready
    @Override
    public final boolean hasNext() {
        int state = this.state;
        if (state == 4) {
            throw new IllegalStateException();
        }
        // State 4 is rejected above. From EnumOrdinals.ordinal of the state, 0 returns true with
        // the stored element, 2 returns false, and any other ordinal computes the next piece.
        int ordinal = EnumOrdinals.ordinal(state);
        if (ordinal != 0) {
            if (ordinal != 2) {
                this.state = 4;
                // i is the start of the piece being built.
                int i = this.offset;
                String next;
                while (true) {
                    int indexIn = this.offset;
                    if (indexIn == -1) {
                        this.state = 3;
                        next = null;
                        break;
                    }
                    CharIsPredicate separator = (CharIsPredicate) this.splitter.separator;
                    CharSequence charSequence = this.toSplit;
                    int length = charSequence.length();
                    // Throws if offset lies outside 0 to length.
                    Preconditions.checkPositionIndex(indexIn, length);
                    while (true) {
                        // Scans forward for the separator. Reaching the end without one sets
                        // indexIn to -1.
                        if (indexIn >= length) {
                            indexIn = -1;
                            break;
                        }
                        if (separator.matches(charSequence.charAt(indexIn))) {
                            break;
                        }
                        indexIn++;
                    }
                    // With no separator, the piece runs to the end and offset becomes -1.
                    // Otherwise scanning resumes just past the separator. Example: "a,b" gives "a"
                    // (offset 2), then "b" (offset -1). "a,,b" also returns an empty piece between
                    // the commas.
                    if (indexIn == -1) {
                        indexIn = charSequence.length();
                        this.offset = -1;
                    } else {
                        this.offset = indexIn + 1;
                    }
                    int i3 = this.offset;
                    if (i3 == i) {
                        i3++;
                        this.offset = i3;
                        if (i3 > charSequence.length()) {
                            this.offset = -1;
                        }
                        continue;
                    }
                    CharTrimmer trimmer = this.config;
                    if (i < indexIn) {
                        charSequence.charAt(i);
                        trimmer.getClass();
                    }
                    if (indexIn > i) {
                        charSequence.charAt(indexIn - 1);
                        trimmer.getClass();
                    }
                    // With limit 1, the current piece extends to the end of the input and
                    // iteration stops after it; otherwise the count drops by one. "a,b,c" with
                    // limit 2 gives "a", then "b,c". A limit of 0 or below never reaches 1, so it
                    // sets no cap.
                    int i4 = this.limit;
                    if (i4 == 1) {
                        indexIn = charSequence.length();
                        this.offset = -1;
                        if (indexIn > i) {
                            charSequence.charAt(indexIn - 1);
                            trimmer.getClass();
                        }
                    } else {
                        this.limit = i4 - 1;
                    }
                    next = charSequence.subSequence(i, indexIn).toString();
                    break;
                }
                this.nextElement = next;
                // State is 3 only when offset was already -1 on entry. In that case the stored
                // element is null and hasNext reports false.
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Resetting to 2 makes the next hasNext compute a fresh piece. The element is cleared so
        // the iterator no longer holds it.
        this.state = 2;
        String next = this.nextElement;
        this.nextElement = null;
        return next;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
