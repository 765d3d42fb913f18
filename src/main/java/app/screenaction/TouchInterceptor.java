/*
 * A touch listener that records each touch on a view as a UXCamView entry before passing the event
 * on. It reads and writes the static flags and the cached view list in ViewTouchAttacher. Each
 * entry is stamped with this listener's ordering and the session clock's elapsed time. The wrapped
 * listener is called only when a specific stack frame belongs to View. Any exception is swallowed,
 * and the event is then reported as not consumed.
 */
package app.screenaction;

import analytics.view.ViewEventTracker;

import app.clock.SessionClockHolder;

import app.defaults.ViewTouchAttacher;

import app.session2.SessionClock;
import app.session2.SessionClockBox;

import app.tracking.ActivityTracker;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.uxcam.screenaction.models.UXCamView;

import java.util.ArrayList;

public final class TouchInterceptor implements View.OnTouchListener {
    /**
     * The position stamped on every view this listener records; it is set from the constructor.
     */
    public int ordering;
    public final View.OnTouchListener view;

    public TouchInterceptor(View.OnTouchListener onTouchListener, int i) {
        this.view = onTouchListener;
        this.ordering = i;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean topLevelGroup = true;
        try {
            ViewTouchAttacher.isRecording = true;
            // Action 3 is MotionEvent.ACTION_CANCEL. Any other action that arrives while the
            // paused flag is set starts a new cached list, which drops the earlier entries.
            if (event.getAction() != 3 && ViewTouchAttacher.isPaused) {
                ViewTouchAttacher.cachedViews = new ArrayList<>();
            }
            // For actions other than up (1) and cancel (3), the flag stays true only for a
            // ViewGroup that has exactly one View ancestor. For example, a group whose parent is a
            // View, where that View's parent is not a View, has depth 1.
            if (event.getAction() != 1 && event.getAction() != 3) {
                if (v instanceof ViewGroup) {
                    // Count the ancestor views above this view
                    ViewParent parent = v.getParent();
                    int depth = 0;
                    while (parent instanceof View) {
                        parent = ((View) parent).getParent();
                        depth++;
                    }
                    if (depth != 1) {
                        topLevelGroup = false;
                    }
                } else {
                    topLevelGroup = false;
                }
            }
            // The computed flag becomes the paused state read on the next touch. So after an up, a
            // cancel or a touch on a top-level group, the next non-cancel touch starts a new list.
            ViewTouchAttacher.isPaused = topLevelGroup;
            UXCamView uxCamView = new UXCamView(v, new Rect());
            uxCamView.setPosition(this.ordering);
            Context context = ActivityTracker.appContext;
            SessionClockBox clockBox = SessionClockHolder.instance;
            // The stored time is the clock's elapsed value divided by 1E06; when there is no clock
            // or it is not running, 0 is stored.
            uxCamView.setTime(clockBox != null && ((SessionClock) clockBox.clock).isRunning ? ((SessionClock) clockBox.clock).elapsed() / 1E06F : 0.0F);
            ViewEventTracker.setEventTypeForView(v, uxCamView);
            ViewTouchAttacher.cachedViews.add(uxCamView);
            // Forwards only when the stack frame at index 3 belongs to View, so when other code
            // calls this listener directly, the wrapped listener is not reached.
            if (this.view != null && Thread.currentThread().getStackTrace()[3].getClassName().equals(View.class.getName())) {
                return this.view.onTouch(v, event);
            }
        } catch (Exception exception) {
        }

        // Reached on an exception, when there is no wrapped listener, or when the frame check
        // fails; in every one of these cases the touch is reported as not consumed.
        return false;
    }
}
