/*
 * A contract for a scrollable target: raw pixel deltas are dispatched directly, scrolls run as
 * prioritized suspending blocks, and both directions count as scrollable unless an implementation
 * overrides them.
 */
package unnamed;

import androidx.compose.foundation.MutatePriority;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface ScrollableState {
    default boolean canScrollForward() {
        return true;
    }

    default boolean canScrollBackward() {
        return true;
    }

    float dispatchRawDelta(float deltaPixels);

    boolean isScrollInProgress();

    Object scroll(MutatePriority priority, Function2 block, Continuation continuation);
}
