/*
 * Adapts one of three payload types to BackPressedCallback and routes each back event by the kind
 * tag. Press events reach all three payload types. Started, progressed and cancelled events reach
 * only a gesture handler of kind 2, and every other kind falls back to the superclass for them.
 */
package nav;

import backpress.BackEvent;
import backpress.BackPressedCallback;
import gestures.BackGestureHandler;
import lambda.BackPressedAction;

public final class BackCallback extends BackPressedCallback {

    // 0: payload is an OcclusionPreferences, 1: a BackPressedAction, otherwise a BackGestureHandler
    public final int kind;
    /**
     * Must match kind, or the cast in a handler throws ClassCastException when the event arrives.
     */
    public final Object payload;

    public BackCallback(int kind, Object payload) {
        // The general constructor passes false to the superclass, while the action constructor
        // passes true.
        super(false);
        this.kind = kind;
        this.payload = payload;
    }

    public BackCallback(BackPressedAction action) {
        super(true);
        this.kind = 1;
        this.payload = action;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            // Every kind other than 0 and 1 is treated as a gesture handler here, so for example
            // kind 3 receives presses but none of the other gesture events.
            case 0 -> ((OcclusionPreferences) payload).navigateBack();
            case 1 -> ((BackPressedAction) payload).invoke(this);
            default -> ((BackGestureHandler) payload).onBackPressed();
        }
    }

    @Override
    public void handleOnBackProgressed(BackEvent a) {
        switch (kind) {
            case 2 -> ((BackGestureHandler) payload).onBackProgressed(a);
            default -> super.handleOnBackProgressed(a);
        }
    }

    @Override
    public void handleOnBackStarted(BackEvent a) {
        switch (kind) {
            case 2 -> ((BackGestureHandler) payload).onBackStarted();
            default -> super.handleOnBackStarted(a);
        }
    }

    @Override
    public void handleOnBackCancelled() {
        switch (kind) {
            case 2 -> ((BackGestureHandler) payload).onBackCancelled();
            default -> super.handleOnBackCancelled();
        }
    }
}
