package scheduling;

public interface Clock {
    /** Milliseconds since the epoch. */
    long now();
}
