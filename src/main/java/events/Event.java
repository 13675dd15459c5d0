package events;

/** An event published to the app's handlers; payload carries the data-collection setting. */
public final class Event {
    public final Payload payload;

    public Event(Payload payload) {
        this.payload = payload;
    }

    public static final class Payload {
        public final boolean enabled;

        public Payload(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
