/*
 * Acts as a cache callback with two modes chosen by the constructor, stored in kind and owner. In
 * mode 0, create fills a cache miss for an app id: it loads the stored config from the holder's
 * config database, parses it and stores it, then reads the entry back from a snapshot of the
 * holder's config cache. In mode 1, entryRemoved forwards each removed entry to the lock's
 * listener, and sizeOf weighs an entry by its own size. Calls that don't match the active mode
 * fall through to the base class.
 */
package app.cache

import app.checks.Preconditions
import app.entries.CacheEntry
import app.entries.CacheKey
import app.eviction.EvictionSink
import app.layout.LayoutSource
import app.core2.CrossProcessLock
import app.store.WorkStore
import app.tracking.BitrateTracker
import com.google.android.gms.internal.measurement.J2_2

class ConfigCacheLoader : BitrateTracker {
    // 0: loads configs on a cache miss for a ResultHolder; 1: reports evicted entries to a CrossProcessLock's listener
    @JvmField
    val kind: Int

    /**
     * Holds either the ResultHolder or the CrossProcessLock from the constructor; each override
     * casts it back to the type that matches kind.
     */
    @JvmField
    val owner: Any

    /**
     * Mode 0 always passes a fixed 20 to the base constructor.
     */
    constructor(resultHolder: ResultHolder) : super(20) {
        this.kind = 0
        this.owner = resultHolder
    }

    /**
     * Mode 1 passes the caller's value straight to the base constructor.
     */
    constructor(i: Int, crossProcessLock: CrossProcessLock) : super(i) {
        this.kind = 1
        this.owner = crossProcessLock
    }

    override fun create(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                // The key must be a String app id; any other key type throws ClassCastException
                // here.
                val string = obj as String
                Preconditions.checkNotEmpty(string)
                val resultHolder = owner as ResultHolder
                resultHolder.verifyState()
                Preconditions.checkNotEmpty(string)
                val instance = resultHolder.services.configDatabase
                ComponentChecks.requireInitialized(instance)
                val stored = instance.loadConfig(string)
                val entryPairs: J2_2?
                if (stored == null) {
                    // With no stored config the miss yields null, and nothing is parsed or stored.
                    entryPairs = null
                } else {
                    val lockApiKey = (resultHolder.service as ServiceContext).log
                    ServiceContext.assertReady(lockApiKey)
                    lockApiKey.verbose.record(string, "Populate EES config from database on cache miss. appId")
                    // The store runs before the snapshot is taken, so the lookup below sees the
                    // cache as it stands after this store.
                    resultHolder.storeConfig(string, resultHolder.parseConfig(string, stored.bytes as ByteArray))
                    val eesCallbackHandler = resultHolder.configCache
                    // Copy the cache contents under its lock before looking up the entry
                    val entryPairs2 = synchronized(eesCallbackHandler.lock as LayoutSource) {
                        val entries = (eesCallbackHandler.map as WorkStore).backing.entries
                        // The copy is sized to the entry count and keeps the backing map's
                        // iteration order; only the single lookup below uses it, after the lock is
                        // released.
                        val copy = LinkedHashMap<Any?, Any?>(entries.size)
                        for (entry in (eesCallbackHandler.map as WorkStore).backing.entries) {
                            copy.put(entry.key, entry.value)
                        }
                        copy
                    }
                    // A missing key yields null here rather than throwing.
                    entryPairs = entryPairs2.get(string) as J2_2?
                }
                entryPairs
            }
            else -> super.create(obj)
        }
    }

    override fun entryRemoved(obj: Any?, obj2: Any?, obj3: Any?) {
        when (kind) {
            1 -> {
                val key = obj as CacheKey
                // The third argument is ignored; the key plus the entry's two parts and its size
                // go to the listener.
                val entry = obj2 as CacheEntry
                ((owner as CrossProcessLock).listener as EvictionSink).onEvicted(key, entry.primary, entry.secondary, entry.size)
            }
            else -> super.entryRemoved(obj, obj2, obj3)
        }
    }

    override fun sizeOf(obj: Any?, obj2: Any?): Int {
        return when (kind) {
            // An entry weighs its own size field, the same value reported to the listener when it
            // is evicted.
            1 -> (obj2 as CacheEntry).size
            else -> super.sizeOf(obj, obj2)
        }
    }
}
