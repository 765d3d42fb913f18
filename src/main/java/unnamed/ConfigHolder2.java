/*
 * Holds one ConfigSource reference, set once in the constructor.
 */
package unnamed;

public final class ConfigHolder2 {

    public final ConfigSource config;

    public ConfigHolder2(ConfigSource config) {
        this.config = config;
    }
}
