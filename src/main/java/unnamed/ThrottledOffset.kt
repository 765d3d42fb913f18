/*
 * Wraps an offset calculator and returns zero offsets while disabled or locked; enabled can be
 * switched at any time.
 */
package unnamed

public class ThrottledOffset(
    val source: OffsetCalculator,
    var enabled: Boolean
) : OffsetSource {

    override suspend fun applyOffset(timerId: Long, timeNanos: Long): TimeValue {
        val extra = if (enabled) {
            // A settled source adds 0L without calling settle.
            TimeValue.combine(timeNanos, if (source.isSettled) 0L else source.settle(timeNanos).value)
        } else {
            0L
        }
        return TimeValue(extra)
    }

    override fun computeOffset(timerId: Long, timeNanos: Long, flags: Int): Long {
        // Otherwise maps to local space, mirrors, dispatches, mirrors back and converts to global.
        if (!enabled || source.target.isLocked()) return 0L

        return source.toGlobal(source.mirror(source.target.dispatch(source.mirror(source.toLocal(timeNanos)))))
    }
}
