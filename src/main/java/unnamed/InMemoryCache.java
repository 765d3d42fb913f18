package unnamed;

import java.util.Map;

/**
 * An in-memory cache keyed by {@link CacheKey}.
 */
public interface InMemoryCache {

    CacheValue get(CacheKey key);

    /**
     * The entry size is supplied by the caller, not derived from the image.
     */
    void put(CacheKey key, CachedImage image, Map extras, long size);

    boolean contains(CacheKey key);

    void trim(long level);

    void clear();

    long getSize();
}
