/*
 * Holds a drag-detection touch-slop state and a consumed flag, passing its int argument to the
 * LambdaBase constructor.
 */
package unnamed;

import androidx.compose.foundation.gestures.DragDetectionState$AwaitDown$AwaitTouchSlop;

public final class AwaitDownState extends LambdaBase {
    public DragDetectionState$AwaitDown$AwaitTouchSlop touchSlopState;
    public boolean consumed;

    public AwaitDownState(int i) {
        super(i);
    }
}
