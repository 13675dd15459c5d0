/*
 * Predicate that is true only when every component predicate accepts the input.
 */
package functional;

import java.io.Serializable;
import java.util.List;

public final class AndPredicate<T> implements Predicate<T>, Serializable {
    public final List<? extends Predicate<? super T>> components;

    public AndPredicate(List<? extends Predicate<? super T>> predicates) {
        this.components = predicates;
    }

    @Override
    public final boolean apply(T input) {
        // Checks components in list order and stops at the first rejection, so later ones are not
        // evaluated. An empty list accepts every input.
        for (int i = 0; i < this.components.size(); i++) {
            if (!this.components.get(i).apply(input)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof AndPredicate)) {
            return false;
        }
        // Equal when the component lists are equal element by element. hashCode adds a fixed
        // constant to the list's hash, so equal instances hash alike.
        return this.components.equals(((AndPredicate) other).components);
    }

    @Override
    public final int hashCode() {
        return this.components.hashCode() + 306654252;
    }

    @Override
    public final String toString() {
        // Renders as Predicates.and(a,b), using each component's toString with no spaces.
        StringBuilder sb = new StringBuilder("Predicates.and(");
        boolean first = true;
        for (Object component : this.components) {
            if (!first) {
                sb.append(',');
            }
            sb.append(component);
            first = false;
        }
        return sb.append(')').toString();
    }
}
