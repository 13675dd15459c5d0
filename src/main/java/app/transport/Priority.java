package app.transport;

/** How urgently a transport sends an event. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
