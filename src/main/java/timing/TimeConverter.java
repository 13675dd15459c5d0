package timing;

public interface TimeConverter {
    long convertTime(long time);
}
