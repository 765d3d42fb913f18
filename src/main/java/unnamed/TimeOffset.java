/*
 * Immutable value holding one presentation time copied from a TimeOffsetBuilder. equals and
 * hashCode depend only on that time. Class initialization builds one instance from a fresh builder
 * and calls IntCodes.of for 0 through 7, discarding every result.
 */
package unnamed;

public class TimeOffset {

	public final long presentationTime;

	static {
		final TimeOffsetBuilder builder = new TimeOffsetBuilder();
		new TimeOffset(builder);
		IntCodes.of(0);
		IntCodes.of(1);
		IntCodes.of(2);
		IntCodes.of(3);
		IntCodes.of(4);
		IntCodes.of(5);
		IntCodes.of(6);
		IntCodes.of(7);
	}

	/**
	 * Creates an instance with the given builder values.
	 *
	 * @param builder The {@link TimeOffsetBuilder} to obtain all field values.
	 */
	public TimeOffset(final TimeOffsetBuilder builder) {
		final String label = IntCodes.label;
		this.presentationTime = builder.presentationTime;
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof TimeOffset) {
			final TimeOffset that = (TimeOffset) o;
			if (this.presentationTime == that.presentationTime) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		final long presentationTime = this.presentationTime;
		// The high and low halves of the long are XORed together, then multiplied: for example, a
		// time of 5 gives 5 * 923521 = 4617605.
		return (int) (presentationTime ^ presentationTime >>> 32) * 923521;
	}
}
