package immutable;

import java.util.Map;

/** A mutable map that turns back into an immutable one. */
public interface MapBuilder<K, V> extends Map<K, V> {
    Map<K, V> build();
}
