package gestures;

import detector.ScaleDetector;

/**
 * Callback for scale gestures.
 */
public interface ScaleGestureListener {
    /**
     * All three callbacks take the same ScaleDetector and return nothing.
     */
    void onScale(ScaleDetector gestureDetector);

    void onScaleBegin(ScaleDetector gestureDetector);

    void onScaleEnd(ScaleDetector gestureDetector);
}
