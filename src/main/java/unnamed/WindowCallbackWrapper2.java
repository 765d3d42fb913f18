/*
 * Replaces a window's callback with a wrapper that forwards to the previous callback, so touches
 * can be observed and handed to gesture recording without changing how the app handles them. wrap
 * installs a wrapper from the main thread, tracking it per window and re-wrapping when something
 * else has since replaced it. Besides recording touches after dispatch, the wrapper consumes one
 * pending accessibility event.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.bridge.dispatch.EventRecorder;
import app.session2.GestureTaps;
import app.session2.GestureTouchListener;

import com.uxcam.screenaction.log.Verbose;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

public final class WindowCallbackWrapper2 implements Window.Callback {
    /**
     * Weak keys and weakly held installers (the window holds its own) let a discarded window and its
     * installer be collected.
     */
    public static final WeakHashMap<Window, WeakReference<WindowCallbackWrapper2>> wrappers = new WeakHashMap<>();
    /**
     * Used to move wrap onto the main thread when it is called from another thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Compared by reference: only this exact event object is swallowed, and only once.
     */
    public AccessibilityEvent pendingEvent;
    public boolean touchRecordingEnabled;
    /**
     * The callback found on the window when wrapping; every call not handled here goes to it.
     */
    public final Window.Callback delegate;

    /** Hands each touch to the gesture detectors. */
    private static final GestureTouchListener gestureRecorder = new GestureTouchListener();

    public WindowCallbackWrapper2(Window.Callback callback) {
        this.delegate = callback;
    }

    /**
     * May be called on any thread; changes to the window happen on the main looper.
     */
    public static void wrap(Window window) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // the window's callback is wrapped once; a window whose callback was replaced since is wrapped again
            WeakHashMap<Window, WeakReference<WindowCallbackWrapper2>> weakHashMap = wrappers;
            WeakReference<WindowCallbackWrapper2> ref = weakHashMap.get(window);
            WindowCallbackWrapper2 installed = ref == null ? null : ref.get();
            // For example, the first call finds no entry and wraps. A repeat call with the wrapper
            // still installed does nothing. After another component sets its own callback, a new
            // wrapper wraps that one.
            if (installed == null || window.getCallback() != installed) {
                installed = new WindowCallbackWrapper2(window.getCallback());
                weakHashMap.put(window, new WeakReference<>(installed));
                // From here the window sends its callbacks to the wrapper, which passes them on to
                // the former callback.
                window.setCallback(installed);
            }
            return;
        }
        // Off the main thread only an instanceof check is made. The full check runs again in the
        // posted call, which holds the window until it runs.
        if (window.getCallback() instanceof WindowCallbackWrapper2) {
            return;
        }
        Handler handler = mainHandler;
        handler.post(() -> wrap(window));
    }

    /**
     * This and the other plain overrides forward to delegate unchanged and return its result.
     */
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        // Any other event goes to the delegate; the pending one is cleared and reported handled
        // without reaching it.
        if (accessibilityEvent != this.pendingEvent) {
            return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
        }
        this.pendingEvent = null;
        return true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The tracker is looked up only while touchRecordingEnabled is false. With a null tracker,
        // nothing is recorded before or after.
        // the running session's taps: null while no session records them
        GestureTaps touchTracker = null;
        try {
            if (!this.touchRecordingEnabled) {
                touchTracker = EventRecorder.taps;
            }
        } catch (Exception e) {
            // A failure while looking up taps is printed and leaves the tracker null, so the touch
            // is still dispatched but not recorded.
            e.printStackTrace();
        }
        // The delegate handles the touch first, and its result is what this method returns, since
        // exceptions from recording are caught and logged.
        boolean zDispatchTouchEvent = this.delegate.dispatchTouchEvent(motionEvent);
        try {
            if (touchTracker != null) {
                // The gesture listener is given no view, only the event.
                gestureRecorder.onTouch(null, motionEvent);
            }
        } catch (Exception e2) {
            Verbose.debugE(() -> "Error recording a touch: " + e2.getMessage(), Verbose.LogTag.DEFAULT);
        }
        return zDispatchTouchEvent;
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public final void onActionModeFinished(ActionMode actionMode) {
        this.delegate.onActionModeFinished(actionMode);
    }

    @Override
    public final void onActionModeStarted(ActionMode actionMode) {
        this.delegate.onActionModeStarted(actionMode);
    }

    @Override
    public final void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    @Override
    public final void onContentChanged() {
        this.delegate.onContentChanged();
    }

    @Override
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        return this.delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public final View onCreatePanelView(int featureId) {
        return this.delegate.onCreatePanelView(featureId);
    }

    @Override
    public final void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        return this.delegate.onMenuItemSelected(featureId, menuItem);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        return this.delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public final void onPanelClosed(int featureId, Menu menu) {
        this.delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {
        this.delegate.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        return this.delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public final void onProvideKeyboardShortcuts(List list, Menu menu, int deviceId) {
        this.delegate.onProvideKeyboardShortcuts(list, menu, deviceId);
    }

    @Override
    public final boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        this.delegate.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        this.delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return this.delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return this.delegate.onSearchRequested(searchEvent);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.delegate.onWindowStartingActionMode(callback, type);
    }
}
