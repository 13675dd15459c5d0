package app.bridge;

/** Base of the queues that collect changes for views. */
public abstract class ViewCollector {
}
