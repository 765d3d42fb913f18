/*
 * Three separate Sentinel instances with no state, told apart only by reference.
 */
package unnamed;

public final class SentinelValues implements Sentinel {
    public static final SentinelValues FIRST = new SentinelValues();
    public static final SentinelValues SECOND = new SentinelValues();
    public static final SentinelValues THIRD = new SentinelValues();
}
