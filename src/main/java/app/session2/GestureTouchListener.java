package app.session2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.concurrent.ExecutorService;

/**
 * Forwards touch events to the gesture detectors; never consumes the event.
 */
public final class GestureTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ServiceRegistry registry = ServiceRegistry.instance;
        // Detectors get the event only while the services' target is set, and either detector may
        // be absent.
        if (AnrBase.getInstance().getServices().target != null) {
            ExecutorService executor = BackgroundExecutor.EXECUTOR;
            ActivityCallbackTask callbacks = AnrBase.getInstance().getTouchListener();
            GestureDetector detector = callbacks.gestureDetector;
            ScaleGestureDetector scaleDetector = callbacks.scaleDetector;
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
