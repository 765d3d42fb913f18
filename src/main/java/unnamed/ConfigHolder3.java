/*
 * Holds one shared ConfigFactory, built from the default ConfigSource when the class loads.
 */
package unnamed;

public final class ConfigHolder3 {
    public static final ConfigFactory instance;

    static {
        ConfigSource source = ConfigSource.DEFAULT;
        instance = new ConfigFactory(source, 1);
    }
}
