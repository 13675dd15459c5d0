/*
 * Enum of three source constants; ordinal() follows the declared order.
 */
package coroutine;

public enum DataSource {
    CRASHLYTICS,
    PERFORMANCE,
    MATT_SAYS_HI
}
