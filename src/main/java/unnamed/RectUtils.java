package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import com.uxcam.screenaction.log.Verbose;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RectUtils
{
	/**
	 * Returns the shared instance, creating it under the lock on first use.
	 */
	public static SharedState getInstance()
	{
		// Double-checked: the second read under the lock keeps concurrent first callers from
		// creating two instances.
		SharedState instance = SharedState.instance;
		if (instance == null)
		{
			final ReentrantLock reentrantLock = SharedState.lock;
			reentrantLock.lock();

			try
			{
				instance = SharedState.instance;
				if (instance == null)
				{
					instance = new SharedState();
					SharedState.instance = instance;
				}
			}
			finally
			{
				reentrantLock.unlock();
			}
		}
		return instance;
	}

	/**
	 * Gate for gesture detection: allows gestures only when the SDK flag is set
	 * and the session state is active; otherwise logs at debug level and
	 * returns false.
	 */
	public static final boolean isGestureAllowed(AppConfig config)
	{
		final boolean sdkActive = config.active.get();

		// running only when the session state is active
		final SessionLifecycle lifecycle = SessionLifecycle.instance;
		// A missing lifecycle counts as not running.
		final boolean isRunning = lifecycle != null && lifecycle.state.getValue() instanceof ActiveState;

		final boolean gestureAllowed = (sdkActive && isRunning);
		if (gestureAllowed)
		{
			return true;
		}

		// Logged only when both verbose and debug are on. A logging failure is printed and the
		// gate still returns false.
		if (Verbose.verboseEnabled && Verbose.debugEnabled)
		{
			try
			{
				Verbose.Companion.logInternal("Gesture blocked on gatekeeper: sdkActive=" + sdkActive + " isRunning=" + isRunning, Verbose.LogLevel.DEBUG, Verbose.LogTag.DEFAULT);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	public static Bundle toBundle(Map map)
	{
		final Bundle bd = new Bundle();
		final Set<Map.Entry> entrySet = map.entrySet();
		for (Map.Entry entry : entrySet)
		{
			// Every key and value is cast to String; any other type throws ClassCastException.
			bd.putString((String) entry.getKey(), (String) entry.getValue());
		}
		return bd;
	}

	/**
	 * Builds an immutable result from a band: the non-null bounded rects of its
	 * rect list and of its input rect list, plus a copy of its bounds when
	 * requested. Returns null when the band has no content or nothing remains.
	 */
	public static final OcclusionGroup toGestureResult(Band band)
	{
		band.getClass();
		if (!band.hasContent())
		{
			return null;
		}
		// Null rects are treated as an empty list.
		final List clickList = buildRectInfos(band, band.rects != null ? band.rects : EmptyItems.INSTANCE);
		// keep the non-null bounded rects
		final List filterNotNullList = new ArrayList();
		{
			final Iterator arraylistIterator = ((ArrayList)clickList).iterator();
			while (arraylistIterator.hasNext())
			{
				final RectF bounded = ((RectInfo)arraylistIterator.next()).bounded;
				if (bounded != null)
				{
					filterNotNullList.add(bounded);
				}
			}
		}
		final List clickList1 = buildRectInfos(band, band.inputRects);
		// same as above for the input rects
		final List filterNotNullList1 = new ArrayList();
		{
			final Iterator arraylistIterator1 = ((ArrayList)clickList1).iterator();
			while (arraylistIterator1.hasNext())
			{
				final RectF bounded = ((RectInfo)arraylistIterator1.next()).bounded;
				if (bounded != null)
				{
					filterNotNullList1.add(bounded);
				}
			}
		}
		// Copied, so the result never shares the band's mutable Rect.
		final RectF rectF = band.includeBounds ? new RectF(band.bounds) : null;
		// Null only when both lists are empty and bounds were not requested.
		if (filterNotNullList.isEmpty() && filterNotNullList1.isEmpty() && rectF == null)
		{
			return null;
		}

		final int id = band.id;
		final int offsetX = band.offsetX;
		final int offsetY = band.offsetY;
		final long timestamp = band.timestamp;
		EmptyItems emptyList = EmptyItems.INSTANCE;
		return new OcclusionGroup(id, filterNotNullList, null, offsetX, offsetY, timestamp, false, emptyList, filterNotNullList1, rectF);
	}

	/**
	 * Maps each source rect to a [RectInfo]: the rect shifted by the band origin
	 * minus the band offsets, that rect clipped against the band's obscured areas,
	 * and the clipped rect intersected with the band bounds (null when empty).
	 */
	public static final ArrayList buildRectInfos(Band band, List rects)
	{
		band.getClass();
		rects.getClass();

		// bandRect: band bounds
		final Rect rect0 = band.bounds;
		final RectF bandRect = new RectF(rect0);
		// perScreenObscured: optional obscured areas for this band
		final ViewSnapshotResult viewSnapshotResult = band.snapshot;
		final List perScreenObscured = viewSnapshotResult != null ? ArrayUtils.listOf(viewSnapshotResult) : EmptyItems.INSTANCE;

		final int capacity = ListUtils2.sizeOrDefault(rects, 10);
		final ArrayList result = new ArrayList(capacity);
		final Iterator arraylistIterator = rects.iterator();

		while (true)
		{
			if (!arraylistIterator.hasNext())
			{
				return result;
			}
			final RectF item = (RectF)arraylistIterator.next();
			final int offsetX = band.offsetX;
			final int offsetY = band.offsetY;
			item.getClass();
			// shift by the band origin and subtract the offsets
			final float sL = item.left + rect0.left;
			final int sLi = offsetX;
			final float sT = item.top + rect0.top;
			final int sTi = offsetY;
			final float sR = (item.right + rect0.left) - sLi;
			final float sB = (item.bottom + rect0.top) - sTi;
			final RectF regItemUI = new RectF();
			regItemUI.left = sL - sLi;
			regItemUI.top = sT - sTi;
			regItemUI.right = sR;
			regItemUI.bottom = sB;

			// vicinWindowUI: clipped against the obscured areas
			final RectF vicinWindowUI = TrieNode.clip(regItemUI, perScreenObscured);
			// Identity check: the rect counts as trimmed only when clip returned a different
			// object.
			final boolean wasTrimmed = vicinWindowUI != regItemUI;

			// intersect with bandRect
			float bL = Math.max(vicinWindowUI.left, bandRect.left);
			float bT = Math.max(vicinWindowUI.top, bandRect.top);
			float bR = Math.min(vicinWindowUI.right, bandRect.right);
			float bB = Math.min(vicinWindowUI.bottom, bandRect.bottom);
			// Zero-width or zero-height results, including rects that only touch the band edge,
			// become null.
			final RectF bounded = (bL >= bR || bT >= bB) ? null : new RectF(bL, bT, bR, bB);

			result.add(new RectInfo(item, regItemUI, vicinWindowUI, bounded, wasTrimmed));
		}
	}

	/**
	 * Requires 0 <= i < i2. A negative i is reported first; a negative size is an argument error.
	 */
	public static void checkElementIndex(int i, int i2)
	{
		if (i < 0 || i >= i2)
		{
			String str;
			if (i < 0)
			{
				str = FrameLockResult.format("%s (%s) must not be negative", "index", i);
			}
			else if (i2 < 0)
			{
				_Assertions.throwIllegalArgumentText(ErrorUtils.withPrefix(i2, "negative size: "));
				return;
			}
			else
			{
				str = FrameLockResult.format("%s (%s) must be less than size (%s)", "index", i, i2);
			}
			throw new IndexOutOfBoundsException(str);
		}
	}

	public static String positionIndexMessage(int i, int i2, String str) {
		if (i < 0) {
			return FrameLockResult.format("%s (%s) must not be negative", str, i);
		}
		if (i2 >= 0) {
			return FrameLockResult.format("%s (%s) must not be greater than size (%s)", str, i, i2);
		}
		_Assertions.throwIllegalArgumentText(ErrorUtils.withPrefix(i2, "negative size: "));
		return null;
	}

	/**
	 * Unlike element indexes, a position may equal the size.
	 */
	public static void checkPositionIndex(int i, int i2) {
		if (i < 0 || i > i2) {
			IndexErrors.throwIndexError(positionIndexMessage(i, i2, "index"));
		}
	}

	public static void checkPositionIndexes(int start, int end, int size) {
		if (start < 0 || end < start || end > size) {
			// The message names the first bad argument: start, then end, and otherwise the end
			// being before the start.
			throw new IndexOutOfBoundsException(start >= 0 && start <= size
					? end >= 0 && end <= size
					? FrameLockResult.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
					Integer.valueOf(start)) : positionIndexMessage(end, size, "end index") : positionIndexMessage(start, size, "start index"));
		}
	}
}
