/*
 * Wraps a finite animation spec so it repeats without end, rejecting wrapped specs whose cycle
 * would take zero time. vectorize then builds a ClockState that holds the vectorized animation,
 * the repeat mode and the timings in nanoseconds.
 */
package animation

import androidx.compose.animation.core.RepeatMode
import app.cache.ClockState

class InfiniteRepeatableSpec(
    val animation: AnimationSpec2,
    val repeatMode: RepeatMode,
    val startOffset: Long
) : AnimationSpec {
    init {
        // Tween passes if either its duration or its delay is nonzero, snap is always rejected,
        // and keyframes need a nonzero duration; any other spec type falls through unchecked.
        when (animation) {
            is TweenSpec -> require(animation.durationMillis != 0 || animation.delayMillis != 0) {
                "Animation to be infinitely repeated cannot have a 0-duration"
            }

            is SnapSpec -> throw IllegalArgumentException("Animation to be infinitely repeated cannot have a 0-duration")

            is KeyframesSpec -> require(animation.config.durationMillis != 0) {
                "Animation to be infinitely repeated cannot have a 0-duration"
            }
        }
    }

    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Number, V>): VectorizedAnimation {
        val v = animation.vectorize(converter)
        val other = startOffset
        val repeat = repeatMode
        return ClockState().also {
            it.animation = v
            it.repeatMode = repeat
            // One cycle spans delay plus duration, converted from ms to ns: a 100 ms delay and a
            // 300 ms duration give 400,000,000.
            it.durationNanos = (v.getDelayMillis() + v.getDurationMillis()) * 1000L * 1000L
            it.startOffsetNanos = other * 1000L * 1000L
        }

    }

    override fun equals(other: Any?): Boolean {
        return other is InfiniteRepeatableSpec &&
                other.animation == animation &&
                other.repeatMode == repeatMode &&
                other.startOffset == startOffset
    }

    override fun hashCode(): Int {
        var result = animation.hashCode()
        result = 31 * result + repeatMode.hashCode()
        result = 31 * result + startOffset.hashCode()
        return result
    }
}
