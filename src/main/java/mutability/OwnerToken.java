package mutability;

/** Marks the builder that owns the nodes it has made since its last build. */
public final class OwnerToken {
}
