/*
 * Receives begin, update and end callbacks from a StandardScaleGestureDetector. Unlike the move
 * callbacks, none of them returns a value.
 */
package gestures;

import com.mapbox.android.gestures.StandardScaleGestureDetector;

/**
 * Callback for scale gestures.
 */
public interface ScaleGestureListener {
    void onScale(StandardScaleGestureDetector gestureDetector);

    void onScaleBegin(StandardScaleGestureDetector gestureDetector);

    void onScaleEnd(StandardScaleGestureDetector gestureDetector);
}
