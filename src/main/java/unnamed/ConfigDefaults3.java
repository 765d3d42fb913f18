/*
 * Holds a shared default SourceBuilder built from zero and DefaultValues2.INSTANCE.
 */
package unnamed;

public abstract class ConfigDefaults3 {

    public static final SourceBuilder DEFAULT_CONFIG = new SourceBuilder(0, DefaultValues2.INSTANCE);
}
