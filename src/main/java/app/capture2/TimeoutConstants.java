package app.capture2;

import java.util.concurrent.TimeUnit;

/**
 * Durations in nanoseconds.
 */
public abstract class TimeoutConstants {
    /** One second in nanoseconds. */
    public static final long ONE_SECOND_NANOS = TimeUnit.SECONDS.toNanos(1);

    /**
     * One second in nanoseconds.
     */
    public static final long ONE_SECOND_TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(1);

    /**
     * Five seconds in nanoseconds.
     */
    public static final long FIVE_SECONDS_NANOS = TimeUnit.SECONDS.toNanos(5);

    /**
     * Two seconds in nanoseconds.
     */
    public static final long TWO_SECONDS_NANOS = TimeUnit.SECONDS.toNanos(2);
}
