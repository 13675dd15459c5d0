package timestamps;

public interface TimeSource {
    long now();
}
