/*
 * Two distinct shared instances, primary and secondary, that callers tell apart by identity.
 */
package unnamed;

public final class SentinelType extends TypeMarker {
    public static final SentinelType primary = new SentinelType();
    public static final SentinelType secondary = new SentinelType();
}
