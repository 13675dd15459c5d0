/*
 * Connects Predicate<Character> to matches(char) by unboxing, so a null Character throws
 * NullPointerException.
 */
package functional;

public abstract class CharPredicate implements Predicate<Character> {
    @Override
    public final boolean apply(Character character) {
        return matches(character);
    }

    public abstract boolean matches(char c);
}
