// Stand-in for the Mapbox Maps SDK's annotation base (the SDK is not served; the tree's CircleAnnotation and
// TranslatedPolylineAnnotation extend it under this name): an annotation's id, geometry, its properties
// (the style values it sets), whether it can be dragged and whether a click selected it.
package unnamed;

import com.google.gson.JsonObject;
import com.mapbox.android.gestures.MoveDistancesObject;
import com.mapbox.geojson.Geometry;

public abstract class BaseAnnotation {
    public final String id;
    public final JsonObject jsonObject;
    public Geometry geometry;
    public boolean isDraggable;
    public boolean isSelected;

    public BaseAnnotation(Geometry geometry, JsonObject jsonObject, String id) {
        this.geometry = geometry;
        this.jsonObject = jsonObject;
        this.id = id;
    }

    /** Tells the manager which data-driven properties this annotation sets. */
    public abstract void removeUnsupportedProperties();

    /** The geometry after a drag step, or null where it cannot go. */
    public abstract Geometry offsetGeometry(MapProjection projection, MoveDistancesObject moveDistances);
}
