/*
 * Two shared marker instances, created once when the class loads.
 */
package unnamed;

public final class SentinelValue extends SentinelBase {
    public static final SentinelValue PRIMARY = new SentinelValue();
    public static final SentinelValue SECONDARY = new SentinelValue();
}
