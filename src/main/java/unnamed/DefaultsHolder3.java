/*
 * Exposes the shared DefaultValues instance as a constant to implementers.
 */
package unnamed;

public interface DefaultsHolder3 {
    public static final DefaultValues defaultValue = DefaultValues.INSTANCE;
}
