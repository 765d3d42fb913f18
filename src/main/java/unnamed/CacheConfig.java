/*
 * Holds mutable cache settings. The defaults are a 150,000-byte size limit, version 1, ten files,
 * caching disabled, and both levels at zero. The copy constructor duplicates another instance
 * field by field.
 */
package unnamed;

import java.io.File;

public final class CacheConfig {
    public int minLevel;
    public int maxLevel;
    public int sizeLimitBytes = 150_000;
    public int version = 1;
    public int maxFiles = 10;
    public File directory;
    public boolean enabled = false;

    /**
     * Shallow copy: the same File object is shared with the source, and later edits to either
     * instance do not affect the other.
     */
    public CacheConfig(CacheConfig config) {
        minLevel = config.minLevel;
        maxLevel = config.maxLevel;
        sizeLimitBytes = config.sizeLimitBytes;
        version = config.version;
        maxFiles = config.maxFiles;
        directory = config.directory;
        enabled = config.enabled;
    }

    public CacheConfig() {
    }

}
