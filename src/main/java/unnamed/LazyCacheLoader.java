/*
 * A SessionCounter with two modes, fixed by the constructor. Mode 1 wraps a CacheOwner: on a miss
 * it reads the key's row from the owner's entry table, decodes it into the owner's cache and
 * returns that cached value. Mode 0 wraps FloatDefaults, weighs entries by their count and passes
 * accepted entries into its BitmapStore. Calls that a mode does not override go to SessionCounter.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LazyCacheLoader extends SessionCounter {
    public final int mode;
    public final Object source;

    public LazyCacheLoader(CacheOwner cacheOwner) {
        // Passes 20 to SessionCounter; the other constructor passes its own value.
        super(20);
        this.mode = 1;
        this.source = cacheOwner;
    }

    @Override
    public final Object load(Object key) {
        switch (this.mode) {
            case 1:
                {
                    String str = (String) key;
                    // The key must be a non-empty String, and it is checked again after
                    // ensureLoaded.
                    CommonUtils2.checkNotEmpty(str);
                    CacheOwner cacheOwner = (CacheOwner) this.source;
                    // The owner is loaded before its store table is read.
                    cacheOwner.ensureLoaded();
                    CommonUtils2.checkNotEmpty(str);
                    EntryTable entryTable = cacheOwner.store.table;
                    ComponentChecks.checkInitialized(entryTable);
                    EndpointResolver findEntry = entryTable.findEntry(str);
                    // No row for the key means null is returned and nothing is cached.
                    if (findEntry == null) {
                        return null;
                    }
                    EventLog logger = ((BackendState) cacheOwner.holder).logger;
                    BackendState.checkInitialized(logger);
                    logger.verbose.log(str, "Populate EES config from database on cache miss. appId");
                    // The decoded entry goes into the owner's cache first, and the value returned
                    // is read back from that cache.
                    cacheOwner.putEntry(str, cacheOwner.decodeEntry(str, (byte[]) findEntry.payload));
                    SessionCounter counter = cacheOwner.counter;
                    LinkedHashMap snapshot;
                    // Copy the cached entries while holding the cache lock.
                    synchronized (counter.lock) {
                        Set entrySet = ((MapBuilder) counter.entries).map.entrySet();
                        int size = entrySet.size();
                        snapshot = new LinkedHashMap<>(size);
                        Set entrySet1 = ((MapBuilder) counter.entries).map.entrySet();
                        for (Map.Entry entry : (Set<Map.Entry>) entrySet1) {
                            snapshot.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // The lookup runs on the copy, after the lock is released.
                    return (Value) snapshot.get(str);
                }
            default:
                return super.load(key);
        }
    }

    @Override
    public final void accept(Object key, Object value, Object previous) {
        switch (this.mode) {
            case 0:
                ((BitmapStore) ((FloatDefaults) this.source).store).put((CacheKey) key, ((BitmapEntry) value).bitmap, ((BitmapEntry) value).extras, ((BitmapEntry) value).count);
                return;
            default:
                super.accept(key, value, previous);
                return;
        }
    }

    @Override
    public final int weigh(Object key, Object value) {
        switch (this.mode) {
            case 0:
                // Each entry weighs as much as its count.
                return ((BitmapEntry) value).count;
            default:
                return super.weigh(key, value);
        }
    }

    public LazyCacheLoader(int i, FloatDefaults floatDefaults) {
        super(i);
        this.mode = 0;
        this.source = floatDefaults;
    }
}
