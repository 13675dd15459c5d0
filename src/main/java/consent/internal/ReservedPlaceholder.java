package consent.internal;

/**
 * Empty final class with no fields or methods beyond the implicit default constructor.
 */
public final class ReservedPlaceholder {
}
