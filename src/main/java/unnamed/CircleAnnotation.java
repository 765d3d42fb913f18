/*
 * A circle annotation holding a point geometry and a JSON property object, tied to the
 * AnnotationManager passed in. The constructor records the id in the properties under the
 * "CircleAnnotation" key. When dragged, the new point is taken from the gesture's current screen
 * position through the map projection. removeUnsupportedProperties reports to the manager each
 * circle style key found in the properties.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.android.gestures.MoveDistancesObject;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.Point;
import com.mapbox.maps.ScreenCoordinate;

import java.util.Objects;

public final class CircleAnnotation extends BaseAnnotation {
    public final AnnotationManager manager;

    public CircleAnnotation(String id, AnnotationManager manager,
                            JsonObject props, Point geometry) {
        // requireNonNull makes a null geometry throw before the base constructor runs; props must
        // also be non-null because it is written to below.
        super(Objects.requireNonNull(geometry), props, id);
        this.manager = manager;
        // Gson's addProperty replaces any earlier value stored under the same key.
        props.addProperty("CircleAnnotation", id);
    }

    // Returns the map point under the pixel, or null outside the Web Mercator latitude range.
    @Override
    public final Geometry offsetGeometry(MapProjection mapProjection, MoveDistancesObject pixelOffset) {
        // Only the gesture's current position is used, not the distance moved, so the point lands
        // under the pointer rather than shifting by an offset.
        ScreenCoordinate screenCoordinate = new ScreenCoordinate(pixelOffset.getCurrentX(), pixelOffset.getCurrentY());
        Point circleGeometry = mapProjection.coordinateForPixel(screenCoordinate);
        // Both comparisons below are strict, so a latitude exactly at plus or minus this bound is
        // still accepted; for example, 85.06 returns null while 85.0 returns the point.
        double limit = 85.05112877980659;
        if (circleGeometry.latitude() > limit) {
            return null;
        }

        if (circleGeometry.latitude() < -(limit)) {
            return null;
        }

        return circleGeometry;
    }


    @Override
    public final void removeUnsupportedProperties() {
        // Each of the ten circle keys is checked on its own. A key counts as present whenever get
        // returns non-null, and with Gson that includes a key that was explicitly stored as
        // JsonNull.
        JsonObject props = this.jsonObject;
        AnnotationManager manager = this.manager;
        JsonElement sortKey = props.get("circle-sort-key");
        if (sortKey != null) {
            manager.markProperty("circle-sort-key");
        }
        JsonElement blur = props.get("circle-blur");
        if (blur != null) {
            manager.markProperty("circle-blur");
        }
        JsonElement color = props.get("circle-color");
        if (color != null) {
            manager.markProperty("circle-color");
        }
        JsonElement opacity = props.get("circle-opacity");
        if (opacity != null) {
            manager.markProperty("circle-opacity");
        }
        JsonElement radius = props.get("circle-radius");
        if (radius != null) {
            manager.markProperty("circle-radius");
        }
        JsonElement strokeColor = props.get("circle-stroke-color");
        if (strokeColor != null) {
            manager.markProperty("circle-stroke-color");
        }
        JsonElement strokeOpacity = props.get("circle-stroke-opacity");
        if (strokeOpacity != null) {
            manager.markProperty("circle-stroke-opacity");
        }
        JsonElement strokeWidth = props.get("circle-stroke-width");
        if (strokeWidth != null) {
            manager.markProperty("circle-stroke-width");
        }
        JsonElement circleColorUseTheme = props.get("circle-color-use-theme");
        if (circleColorUseTheme != null) {
            manager.markProperty("circle-color-use-theme");
        }
        JsonElement circleStrokeColorUseTheme = props.get("circle-stroke-color-use-theme");
        if (circleStrokeColorUseTheme != null) {
            manager.markProperty("circle-stroke-color-use-theme");
        }
    }
}
