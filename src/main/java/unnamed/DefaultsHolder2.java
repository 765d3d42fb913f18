/*
 * Holds one shared FeatureFlags3 instance, built with argument 1 when the class is initialised.
 */
package unnamed;

public abstract class DefaultsHolder2 {
    public static final FeatureFlags3 DEFAULTS = new FeatureFlags3(1);
}
