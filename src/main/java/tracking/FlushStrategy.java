/*
 * Two stateless shared instances, DEFAULT and LEGACY, that differ only by identity.
 */
package tracking;

public final class FlushStrategy implements Strategy {
    public static final FlushStrategy DEFAULT = new FlushStrategy();
    public static final FlushStrategy LEGACY = new FlushStrategy();
}
