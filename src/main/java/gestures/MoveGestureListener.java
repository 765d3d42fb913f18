/*
 * Receives begin, ongoing and end callbacks from a MoveGestureDetector. Only onMove returns a
 * value, a boolean.
 */
package gestures;

import com.mapbox.android.gestures.MoveGestureDetector;

/**
 * Callback for move gestures.
 */
public interface MoveGestureListener {
    boolean onMove(MoveGestureDetector gestureDetector);

    void onMoveBegin(MoveGestureDetector gestureDetector);

    void onMoveEnd(MoveGestureDetector gestureDetector);
}
