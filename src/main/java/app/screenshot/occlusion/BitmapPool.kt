/*
 * Holds bitmaps keyed by width-height pairs in an access-ordered map, with a running byte total,
 * and recycles them to free memory. Trim callbacks choose the cut by level: running levels keep
 * one entry, while hidden and background levels clear everything, as does low-memory.
 * setTargetSize recycles bitmaps that no longer match a target that has changed enough.
 */
package app.screenshot.occlusion

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.Bitmap
import app.cache.SortKeyComparator
import auth.credentials.MemoryTracker
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.abs

/**
 * Access-ordered bitmap pool that frees memory on trim and low-memory callbacks.
 */
class BitmapPool(
    private val maxSize: Long,
    private val memoryTracker: MemoryTracker
) : ComponentCallbacks2 {

    private val lock = ReentrantLock()
    /**
     * The third argument true orders iteration from least to most recently accessed, so
     * entries.first() in trimToOne is the stalest entry.
     */
    private val bitmaps = LinkedHashMap<Pair<Int, Int>, Bitmap>(0, 0.75f, true)
    private var currentBytes = 0L
    private var targetSize: Pair<Int, Int>? = null
    /**
     * Set true after low, critical, hidden, background or low-memory trims; moderate running trims
     * and unlisted levels reset it to false.
     */
    private var trimmed = false

    fun clearAll() {
        bitmaps.values.forEach {
            if (!it.isRecycled) it.recycle()
        }
        bitmaps.clear()
        currentBytes = 0L
    }

    fun evictHalf() {
        val sortedBitmaps = bitmaps.entries
        .sortedWith(SortKeyComparator(11))
        // Integer division: 5 entries evict 2, and a single entry evicts none.
        val halfSize = bitmaps.size / 2

        // Removing from the map inside this loop works because sortedWith returned a separate
        // list.
        sortedBitmaps.take(halfSize)
            .forEach { (k, v) ->
                bitmaps.remove(k)
                if (!v.isRecycled) {
                    currentBytes -= v.allocationByteCount.toLong()
                    v.recycle()
                }
            }
    }

    fun trimToOne() {
        // Stops with only the most recently accessed entry left; a map of one or zero entries
        // skips the loop.
        while (bitmaps.size > 1 && bitmaps.isNotEmpty()) {
            val first = bitmaps.entries.first()
            val bitmap = bitmaps.remove(first.key)
            if (bitmap != null && !bitmap.isRecycled) {
                currentBytes -= bitmap.allocationByteCount.toLong()
                bitmap.recycle()
            }
        }
    }

    /**
     * Sets the target size unless both dimensions changed by less than 10%,
     * and drops bitmaps that no longer match it.
     */
    fun setTargetSize(width: Int, height: Int) {
        val currentSize = targetSize
        if (currentSize != null) {
            // Change is relative to the old size: a width going from 1000 to 1080 gives 0.08.
            val widthDiff = abs(width - currentSize.first).toFloat() / currentSize.first
            val heightDiff = abs(height - currentSize.second).toFloat() / currentSize.second

            // Only update if size changed by more than 10%
            if (widthDiff < 0.1f && heightDiff < 0.1f) {
                return
            }
        }

        targetSize = width to height

        // Clean up bitmaps that don't match new size
        bitmaps.values.forEach { bitmap ->
            if (!bitmap.isRecycled && (bitmap.width != width || bitmap.height != height)) {
                currentBytes -= bitmap.allocationByteCount.toLong()
                bitmap.recycle()
            }
        }
        bitmaps.entries.removeIf { it.value.isRecycled }
    }

    override fun onTrimMemory(level: Int) = lock.withLock {
        trimmed = when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                trimToOne()
                false
            }

            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                trimToOne()
                true
            }

            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                clearAll()
                true
            }

            else -> false
        }

        val currentMb = currentBytes / (1024 * 1024)
        val maxMb = maxSize / (1024 * 1024)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // No-op
    }

    /**
     * Marks the pool trimmed and, under the lock, recycles and removes every bitmap.
     */
    override fun onLowMemory() = lock.withLock {
        trimmed = true
        with(memoryTracker) {
            val currentMb = currentBytes / (1024 * 1024)
            val maxMb = maxSize / (1024 * 1024)

        }
        clearAll()
    }
}
