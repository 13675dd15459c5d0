/*
 * Its single method maps an Integer target to a List.
 */
package R;

import java.util.List;

public interface ValueProvider {
    List provide(Integer target);
}
