/*
 * Keeps up to five WebView snapshots keyed by an integer, each wrapped in a CachedEntry whose
 * timestamp is compared with SystemClock.uptimeMillis(). putSnapshot stores entries and first
 * evicts the one with the smallest timestamp when the map is full. getSnapshot returns an entry
 * only while it is at most one second old, and removes it once it is older. getRecentSnapshots
 * returns the fresh entries without removing stale ones. Debug messages are written only when both
 * verbose and debug logging are enabled, and an exception thrown while logging is printed rather
 * than propagated.
 */
package core

import android.os.SystemClock
import app.occlusion3.CachedEntry
import com.uxcam.screenaction.log.Verbose
import kotlinx.serialization.descriptors.SerialDescriptor
import app.screenshot.occlusion.WebViewRectSnapshot
import java.util.concurrent.ConcurrentHashMap

/**
 * Thread-safe cache for WebView snapshots with automatic expiration
 */
class WebViewSnapshotCache(id: Int) {
    /**
     * Every branch yields an empty map; id only decides whether an initial capacity of 16 is
     * passed explicitly.
     */
    private val snapshots: ConcurrentHashMap<Any, Any> = when (id) {
        1 -> ConcurrentHashMap()
        2 -> ConcurrentHashMap(16)
        else -> ConcurrentHashMap()
    }

    /**
     * Get cached snapshot for a WebView if not expired
     */
    fun getSnapshot(
        serializer: Int
    ): WebViewRectSnapshot? {
        // A missing key returns null, while a stored value that is not a CachedEntry makes the
        // cast throw.
        val cached: CachedEntry = snapshots[serializer] as CachedEntry? ?: return null
        val ageMs: Long = SystemClock.uptimeMillis() - cached.timestamp
        // Example: an entry stamped at uptime 5000 is still a hit when read at 6000 (age 1000),
        // but at 6001 its age is 1001, which is over the limit, so it expires.
        return if (ageMs > CACHE_TTL_MS) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "$TAG Cache entry for WebView $serializer expired (age: ${ageMs}ms, ttl: ${CACHE_TTL_MS}ms)",
                        Verbose.LogLevel.DEBUG,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Removing the expired entry frees a slot, so a later putSnapshot is less likely to
            // need an eviction.
            snapshots.remove(serializer)
            null
        } else {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "$TAG Cache hit for WebView $serializer (age: ${ageMs}ms)",
                        Verbose.LogLevel.DEBUG,
                        tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            cached.snapshot
        }
    }

    /**
     * Look up a cached value stored for a descriptor under the given key
     */
    fun getCachedSerializer(
        descriptor: SerialDescriptor,
        nestedSerializer: Any
    ): Any? {
        // Expects the value stored under the descriptor to be a Map and returns its entry for
        // nestedSerializer, or null if either level is absent.
        return (snapshots[descriptor] as Map<*, *>?)?.get(nestedSerializer)
    }

    /**
     * Get all non-expired cached snapshots
     */
    fun getRecentSnapshots(): List<WebViewRectSnapshot> {
        // A single reading of the clock is used for the whole pass, so every entry is judged
        // against the same moment.
        val now: Long = SystemClock.uptimeMillis()
        return snapshots.values
            .filter { e: Any ->
                val ageMs: Long = now - (e as CachedEntry).timestamp
                ageMs <= CACHE_TTL_MS
            }
            .map { e: Any ->
                (e as CachedEntry).snapshot
            }
    }

    /**
     * Store snapshot in cache, evicting the oldest entry when full
     */
    fun putSnapshot(
        serializer: Int,
        snapshot: WebViewRectSnapshot
    ) {
        // Eviction happens only for a new key; overwriting an existing key keeps the size
        // unchanged. Example: with five entries stamped 100 to 500, adding a sixth key removes the
        // entry stamped 100.
        if (snapshots.size >= MAX_CACHE_SIZE && !snapshots.containsKey(serializer)) {
            val oldest = snapshots.minByOrNull { (it.value as CachedEntry).timestamp }?.key as Int?
            oldest?.let {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.logInternal(
                            "$TAG Cache full, evicting WebView $it",
                            Verbose.LogLevel.DEBUG,
                            tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                snapshots.remove(it)
            }
        }

        // This replaces any previous entry for the same key.
        snapshots[serializer] = CachedEntry(snapshot)
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "$TAG Cached snapshot for WebView $serializer (${snapshot.rects.size} rects)",
                    Verbose.LogLevel.DEBUG,
                    tag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private companion object {
        const val TAG = "UXCam-WebViewCache"
        /**
         * The expiry limit is in uptime milliseconds.
         */
        const val CACHE_TTL_MS = 1000L
        const val MAX_CACHE_SIZE = 5
    }
}
