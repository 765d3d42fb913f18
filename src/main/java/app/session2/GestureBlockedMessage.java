/*
 * Builds a log line for a blocked gesture that includes its type and x, y coordinates. Kind 0 says
 * the session was not started, and any other kind says recording is paused.
 */
package app.session2;

import com.uxcam.screenaction.log.LogMessage;

public final class GestureBlockedMessage implements LogMessage {
    public final int kind; public final int gestureType; public final float x; public final float y;

    public GestureBlockedMessage(int gestureType, float x, float y, int kind) {
        this.kind = kind; this.gestureType = gestureType; this.x = x; this.y = y;
    }
    public @Override String build() { if (kind == 0) { return "Gesture blocked: session not started (gesture=" + gestureType + ", x=" + x + ", y=" + y + ")"; } return "Gesture blocked: recording is paused (gesture=" + gestureType + ", x=" + x + ", y=" + y + ")"; }
}
