package runtime;

/** Writes the slot table of a composition. */
public class GroupWriter {
}
