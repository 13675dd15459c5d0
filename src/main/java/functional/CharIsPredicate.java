/*
 * CharPredicate that matches exactly one character.
 */
package functional;

public final class CharIsPredicate extends CharPredicate {
    public final char match;

    public CharIsPredicate(char c) {
        this.match = c;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.match;
    }

    @Override
    public final String toString() {
        // Writes the character as four uppercase hex digits, filling from the rightmost slot one
        // nibble at a time. 'A' (65) gives the digits 0041 after the backslash and u.
        char[] buffer = new char[6];
        buffer[0] = '\\';
        buffer[1] = 'u';
        buffer[2] = 0;
        buffer[3] = 0;
        buffer[4] = 0;
        buffer[5] = 0;
        char value = this.match;
        for (int i = 0; i < 4; i++) {
            buffer[5 - i] = "0123456789ABCDEF".charAt(value & 15);
            value = (char) (value >> 4);
        }
        return "CharMatcher.is('" + String.copyValueOf(buffer) + "')";
    }
}
