/*
 * Turns a pan gesture into a Mapbox DRAG platform event. handlePan drops gestures it must ignore,
 * checks the focal point and distances, limits movement to the scroll mode, and dispatches the
 * drag at the focal point shifted by the allowed distance. Each rejection returns without
 * dispatching, and a missing gesturesManager throws.
 */
package unnamed;

import android.graphics.PointF;

import com.mapbox.maps.MapboxLogger;
import com.mapbox.maps.PlatformEventInfo;
import com.mapbox.maps.PlatformEventType;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.plugin.ScrollMode;

import java.util.ArrayList;

public final class PanGestureHandler {
    public PanDetector detector;
    public final ConfigSource map;

    public PanGestureHandler(ConfigSource map) {
        this.map = map;
    }

    public final void handlePan(PanDetector detector, float dx, float dy) {
        ArrayList pointers = detector.pointers;

        // No movement on both axes, or more than two pointers, ends the call with nothing sent.
        if (dx == 0.0f && dy == 0.0f || pointers.size() > 2) {
            return;
        }

        ConfigSource source = this.map;
        // With multi-pointer scrolling off, a two-pointer pan is ignored.
        if (!source.scrollSettings.multiPointerScrollEnabled && pointers.size() > 1) {
            return;
        }

        ReloadTask reloadTask = source.gesturesManager;
        if (reloadTask == null) {
            StringUtils.throwUninitializedProperty("gesturesManager");
            throw null;
        }

        if (((GestureState) reloadTask.state).disabled) {
            return;
        }

        PointF focalPoint = detector.focalPoint;
        double x = (double) focalPoint.x;
        double y = (double) focalPoint.y;
        // The check runs on the widened doubles, so a NaN or infinite focal coordinate is logged
        // here and never sent.
        boolean invalidX = Double.isInfinite(x) || Double.isNaN(x);
        boolean invalidY = Double.isInfinite(y) || Double.isNaN(y);

        if (invalidX || invalidY) {
            MapboxLogger.logE("Gestures", "Invalid focal point=" + detector.focalPoint + " to perform map panning!");
            return;
        }

        boolean invalidDx = Float.isInfinite(dx) || Float.isNaN(dx);
        boolean invalidDy = Float.isInfinite(dy) || Float.isNaN(dy);
        if (invalidDx || invalidDy) {
            MapboxLogger.logE("Gestures", "Invalid distanceX=" + dx + " or distanceY=" + dy + " to perform map panning!");
            return;
        }

        ScreenCoordinate coords = new ScreenCoordinate(x, y);
        // A point the source reports as consumed stops the pan before any delta is computed.
        if (source.consumesPoint(coords)) {
            return;
        }

        double deltaX = 0.0;
        double deltaY = 0.0;

        ScrollSettings settings = source.scrollSettings;
        settings.getClass();
        if (settings.scrollMode != ScrollMode.VERTICAL) {
            deltaX = (double) dx;
        }

        settings = source.scrollSettings;
        settings.getClass();
        if (settings.scrollMode != ScrollMode.HORIZONTAL) {
            deltaY = (double) dy;
        }

        // The focal point moves against the gesture distance; for example, focal (100, 200) with
        // dx 10, dy -5 and HORIZONTAL mode keeps deltaY at 0 and targets (90, 200).
        double validX = x - deltaX;
        double validY = y - deltaY;

        source.getEventDispatcher().dispatch(
            new PlatformEventInfo(
                PlatformEventType.DRAG,
                new ScreenCoordinate(validX, validY)
            )
        );
    }
}
