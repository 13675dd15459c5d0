package runtime;

/** The map of composition locals to their value holders. */
public interface LocalMap {
}
