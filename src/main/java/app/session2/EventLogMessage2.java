/*
 * Builds log text for a touch gesture. Kind 0 gives a short line with the raw type number. Any
 * other kind gives a detailed line that names the type and lists responsiveness, position, time,
 * screen action and orientation.
 */
package app.session2;

import app.gestures.TouchEvent;
import com.uxcam.screenaction.log.LogMessage;

public final class EventLogMessage2 implements LogMessage {
    public final int kind; public final TouchEvent gesture;

    public EventLogMessage2(TouchEvent gesture, int kind) { this.kind = kind; this.gesture = gesture; }

    public @Override String build() {
        if (kind == 0) { return "normal gesture registered " + gesture.type; }
        // Type codes 7 to 9 and any other unlisted code go to default and print as the number
        // itself, so 8 prints as "8".
        StringBuilder sb = new StringBuilder("UXCam event "); int t = gesture.type; String typeName;
        switch (t) {
            case 0: typeName = "SINGLE_TAP"; break;
            case 1: typeName = "DOUBLE_TAP"; break;
            case 2: typeName = "SWIPE_UP"; break;
            case 3: typeName = "SWIPE_DOWN"; break;
            case 4: typeName = "SWIPE_LEFT"; break;
            case 5: typeName = "SWIPE_RIGHT"; break;
            case 6: typeName = "LONG_PRESS"; break;
            case 10: typeName = "ORIENTATION_CHANGE"; break;
            case 11: typeName = "TRAIL"; break;
            case 12: typeName = "SCROLL"; break;
            default: typeName = String.valueOf(t); break;
        }
        // Reads gesture.screenAction.name and id, so a gesture whose screenAction is null throws
        // NullPointerException here.
        sb.append(typeName).append(" added RESPONSIVE ").append(gesture.responsive).append(" x: ").append(gesture.x)
          .append(" y: ").append(gesture.y).append(" time: ").append(gesture.time).append(" screenAction name: ")
          .append(gesture.screenAction.name).append(" screenAction Id: ").append(gesture.screenAction.id).append(" orientation: ")
          .append(gesture.orientation); return sb.toString();
    }
}
