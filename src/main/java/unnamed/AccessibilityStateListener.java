/*
 * Reacts to accessibility being switched on or off by turning engine semantics on or off through
 * FlutterJNI, then deciding whether the render view should skip drawing. The listener keeps the
 * view it was given and reads that view's fields again on every callback. When software rendering
 * is enabled the render view always draws. Otherwise it draws only while accessibility or touch
 * exploration is on.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;

public final class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final io.flutter.view.b flutterView;

    public AccessibilityStateListener(io.flutter.view.b flutterView) {
        this.flutterView = flutterView;
    }

    @Override // android.view.accessibility.AccessibilityManager.AccessibilityStateChangeListener
    public final void onAccessibilityStateChanged(boolean accessibilityEnabled) {
        io.flutter.view.b view = this.flutterView;
        Request2 request2 = view.b;
        // A true view.u ends the callback at once, so neither semantics nor the draw flag change.
        if (view.u) {
            return;
        }
        boolean willNotDraw = true;
        if (accessibilityEnabled) {
            ((FlutterJNI) request2.handle).setSemanticsEnabled(true);
        } else {
            // When view.t is set, it is cleared and view.l(1, false) is called before semantics
            // are turned off. Because the flag is cleared first, that call happens once per time
            // the flag was set.
            if (view.t) {
                view.t = false;
                view.l(1, false);
            }
            ((FlutterJNI) request2.handle).setSemanticsEnabled(false);
        }
        // Without view.s there is no render view to update, so only the semantics setting changes.
        PlatformBridge2 platformBridge2 = view.s;
        if (platformBridge2 != null) {
            boolean touchExplorationEnabled = view.c.isTouchExplorationEnabled();
            RenderView renderView = (RenderView) platformBridge2.target;
            // Software rendering forces drawing whatever the two accessibility flags say, and
            // returns early.
            if (renderView.engineHost.engine.flutterJni.getIsSoftwareRenderingEnabled()) {
                renderView.setWillNotDraw(false);
                return;
            }
            if (accessibilityEnabled || touchExplorationEnabled) {
                willNotDraw = false;
            }
            // Example: accessibility off and touch exploration off gives willNotDraw true; either
            // one on gives false.
            renderView.setWillNotDraw(willNotDraw);
        }
    }
}
