/*
 * Wraps 64 bits read as an unsigned value, with unsigned ordering, bitwise equality and a hash
 * equal to Long.hashCode of the bits.
 */
package unnamed;

public final class UnsignedLong implements Comparable
{
	public final long value;

	public UnsignedLong(long value)
	{
		this.value = value;
	}

	public static final boolean valuesEqual(long a, long b)
	{
		return a == b;
	}

	@Override
	public final int compareTo(Object o)
	{
		// Any argument of another type throws ClassCastException. Example: -1L (2^64 - 1) becomes
		// Long.MAX_VALUE and 1 becomes Long.MIN_VALUE + 1, so -1L sorts above 1.
		long other = ((UnsignedLong) o).value;
		// flipping the sign bit turns an unsigned comparison into a signed one
		return StringUtils.compare(this.value ^ Long.MIN_VALUE, other ^ Long.MIN_VALUE);
	}

	@Override
	public final boolean equals(Object obj)
	{
		if(obj instanceof UnsignedLong)
		{
			if(valuesEqual(this.value, ((UnsignedLong) obj).value))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final int hashCode()
	{
		long x = this.value;
		return (int) (x ^ (x >>> 32));
	}

	@Override
	public final String toString()
	{
		// Passes radix 10 together with the raw bits.
		return DataSource2.unsignedToString(10, this.value);
	}
}
