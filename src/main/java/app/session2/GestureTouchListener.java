package app.session2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.bridge.dispatch.EventRecorder;

/**
 * Forwards touch events to the gesture detectors; never consumes the event.
 */
public final class GestureTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Detectors get the event only while a session records taps, and either detector may
        // be absent.
        if (EventRecorder.taps != null) {
            GestureCallbacks callbacks = GestureCallbacks.INSTANCE;
            GestureDetector detector = callbacks.getGestureDetector();
            ScaleGestureDetector scaleDetector = callbacks.getScaleDetector();
            if (detector != null) {
                detector.onTouchEvent(event);
            }
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
        }
        // Returning false lets the view still handle the event itself.
        return false;
    }
}
