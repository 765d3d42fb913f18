/*
 * Holds an AppConfig and a LegacyConfig together as one value; both references are fixed at
 * construction.
 */
package unnamed;

/**
 * Pairs two configuration values.
 */
public final class ConfigPair {
    public final AppConfig primary;
    public final LegacyConfig secondary;

    public ConfigPair(AppConfig appConfig, LegacyConfig legacyConfig) {
        this.primary = appConfig;
        this.secondary = legacyConfig;
    }
}
