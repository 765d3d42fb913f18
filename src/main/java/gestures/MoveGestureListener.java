package gestures;

import detector.MoveDetector;

/**
 * Callback for move gestures.
 */
public interface MoveGestureListener {
    /**
     * Only onMove returns a value; begin and end return nothing.
     */
    boolean onMove(MoveDetector gestureDetector);

    void onMoveBegin(MoveDetector gestureDetector);

    void onMoveEnd(MoveDetector gestureDetector);
}
