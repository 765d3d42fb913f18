/*
 * Caches bitmaps in an access-ordered map, so iteration runs from least to most recently used, and
 * keeps a running byte total in currentSize. Every removal path recycles the bitmap and subtracts
 * its allocation size, but only if it was not already recycled. The Android memory callbacks take
 * the lock and then call clearAll or trimToOne. The trimming and resizing helpers do not lock on
 * their own, so callers on other threads must hold the lock themselves. The trimmed flag records
 * whether the last memory callback asked for the cache to be shrunk.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class BitmapCache implements ComponentCallbacks2 {
	public final ReentrantLock lock;
	public final FrameCaptureHelper sizer;
	public final long maxSize;
	/**
	 * Built with access order on, so a lookup moves an entry to the end and the first entry is
	 * always the least recently used one.
	 */
	public final LinkedHashMap bitmaps;
	public Pair2 lastSize;
	public long currentSize;
	public boolean trimmed;

	/**
	 * Recycles every bitmap that is still live, then empties the map and sets the byte count to
	 * zero without subtracting entry by entry.
	 */
	public final void clearAll() {
		LinkedHashMap bitmaps = this.bitmaps;
		for (Bitmap bitmap : (Iterable<Bitmap>) bitmaps.values()) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
		this.currentSize = 0L;
	}

	public final void trimHalf() {
		LinkedHashMap bitmaps = this.bitmaps;
		// Integer division rounds down: 5 entries remove 2, and a single entry removes nothing.
		int size = bitmaps.size() / 2;
		// The sort and take produce a separate list first, so entries can be removed from the map
		// without changing it while it is being iterated.
		for (Map.Entry entry : (List<Map.Entry>) CollectionUtilsKt.take(CollectionUtilsKt.sortedWith(bitmaps.entrySet(), new SortKeyComparator(8)), size)) {
			bitmaps.remove(entry.getKey());
			if (!((Bitmap) entry.getValue()).isRecycled()) {
				this.currentSize -= ((Bitmap) entry.getValue()).getAllocationByteCount();
				((Bitmap) entry.getValue()).recycle();
			}
		}
	}

	public final void trimToOne() {
		while (true) {
			LinkedHashMap linkedHashMap = this.bitmaps;
			if (linkedHashMap.size() <= 1 || linkedHashMap.isEmpty()) {
				return;
			}
			Set entrySet = linkedHashMap.entrySet();
			entrySet.getClass();
			// Because the map is in access order, the first entry is the least recently used
			// bitmap, and the loop keeps removing it until one bitmap remains.
			Object eldest = CollectionUtilsKt.first(entrySet);
			eldest.getClass();
			Bitmap bitmap = (Bitmap) linkedHashMap.remove(((Map.Entry) eldest).getKey());
			if (bitmap != null && !bitmap.isRecycled()) {
				this.currentSize -= bitmap.getAllocationByteCount();
				bitmap.recycle();
			}
		}
	}

	/**
	 * Skips all work when both sides changed by less than 10% of the last size: going from
	 * 1000x500 to 1080x540 gives 0.08 and 0.08, so it returns early.
	 */
	public final void resize(int width, int height) {
		Pair2 last = this.lastSize;
		if (last != null) {
			int lastWidth = ((Number) last.width).intValue();
			int lastHeight = ((Number) last.height).intValue();
			float widthDiff = (float) Math.abs(width - lastWidth) / lastWidth;
			float heightDiff = (float) Math.abs(height - lastHeight) / lastHeight;
			if (widthDiff < 0.1f && heightDiff < 0.1f) {
				return;
			}
		}
		this.lastSize = new Pair2(width, height);
		LinkedHashMap bitmaps = this.bitmaps;
		// Recycles every live bitmap whose dimensions differ from the new size, and the filter
		// pass below then prunes the map entries.
		for (Bitmap bitmap : (Iterable<Bitmap>) bitmaps.values()) {
			if (!bitmap.isRecycled() && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
				this.currentSize -= bitmap.getAllocationByteCount();
				bitmap.recycle();
			}
		}
		bitmaps.entrySet().removeIf(new EntryFilter(1));
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		configuration.getClass();
	}

	@Override
	public final void onLowMemory() {
		this.lock.lock();
		try {
			this.trimmed = true;
			clearAll();
		} finally {
			this.lock.unlock();
		}
	}

	@Override
	public final void onTrimMemory(int level) {
		this.lock.lock();
		try {
			if (level != 5) {
				if (level != 10 && level != 15) {
					boolean z = true;
					if (level == 20 || level == 40 || level == 60 || level == 80) {
						clearAll();
					} else {
						z = false;
					}
					this.trimmed = z;
					return;
				}
				trimToOne();
				this.trimmed = true;
			} else {
				trimToOne();
				this.trimmed = false;
			}
		} finally {
			this.lock.unlock();
		}
	}

	public BitmapCache(long j, FrameCaptureHelper frameCaptureHelper) {
		this.maxSize = j;
		this.sizer = frameCaptureHelper;
		this.lock = new ReentrantLock();
		this.bitmaps = new LinkedHashMap(0, 0.75f, true);
	}
}
