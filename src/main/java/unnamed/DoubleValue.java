/*
 * Wraps a double as a MessagePack float value. It packs itself with packDouble, reports the FLOAT
 * type, and is its own float view and immutable form.
 */
package unnamed;

import java.io.IOException;

import org.msgpack.core.MessagePacker;
import org.msgpack.value.ValueType;

public final class DoubleValue extends BaseValue implements FloatingValue
{
	public final double value;

	public DoubleValue(double d)
	{
		this.value = d;
	}

	@Override 
	public final void writeTo(MessagePacker messagePacker) throws IOException 
	{
		messagePacker.packDouble(this.value);
	}

	@Override 
	public final ValueType getValueType() 
	{
		return ValueType.FLOAT;
	}

	@Override 
	public final boolean equals(Object obj) 
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof PackedValue))
		{
			return false;
		}
		PackedValue other = (PackedValue) obj;
		// Matches any packed value whose type is a float type and whose float view holds the same
		// double under ==, so NaN equals only the same instance.
		if (((BaseValue) other).getValueType().isFloatType() && this.value == other.asFloatValue().value)
		{
			return true;
		}
		return false;
	}

	@Override 
	public final int hashCode() 
	{
		long doubleToLongBits = Double.doubleToLongBits(this.value);
		// Folds the 64 bits to 32 by XORing the two halves.
		return (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
	}

	@Override 
	public final DoubleValue asFloatValue() 
	{
		return this;
	}

	@Override 
	public final String toJson() 
	{
		double d = this.value;
		// JSON has no NaN or infinity literals, so these values are written as null.
		if (Double.isNaN(d) || Double.isInfinite(d))
		{
			return "null";
		}
		return Double.toString(d);
	}

	@Override 
	public final String toString() 
	{
		return Double.toString(this.value);
	}

	@Override 
	public final DoubleValue immutableValue() 
	{
		return this;
	}
}
