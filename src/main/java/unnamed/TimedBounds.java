/*
 * Equality, hashing and toString all depend on atMs and rect together.
 */
package unnamed;

import android.graphics.Rect;

/**
 * A rectangle paired with the time, in milliseconds, it applies to.
 */
public final class TimedBounds
{
	/**
	 * Mutable even though it takes part in equals and hashCode, so changing it changes the hash.
	 */
	public long atMs;
	public final Rect rect;

	public TimedBounds(long j, Rect rect)
	{
		this.atMs = j;
		this.rect = rect;
	}

	@Override 
	public final boolean equals(Object obj) 
	{
		if (this != obj)
		{
			if (obj instanceof TimedBounds)
			{
				TimedBounds other = (TimedBounds) obj;
				if (atMs == other.atMs && rect.equals(other.rect))
				{
					return true;
				}
				return false;
			}
			return false;
		}
		return true;
	}

	@Override 
	public final int hashCode() 
	{
		// Example: atMs 2 contributes 2 × 31 = 62, which is added to the rect's hash.
		return this.rect.hashCode() + (Long.hashCode(this.atMs) * 31);
	}

	@Override 
	public final String toString() 
	{
		return "TimedBounds(atMs=" + this.atMs + ", rect=" + this.rect + ")";
	}
}
