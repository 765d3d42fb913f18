/*
 * A line-string map annotation that records its id in its JSON properties, reports to its manager
 * which line style keys it carries, and can shift its geometry by a screen drag. The shift moves
 * the coordinate centroid by the drag in screen pixels, turns that move into a Mercator delta at
 * the current zoom, and applies the same delta to every point. It returns null when the line is
 * empty or any moved point leaves the valid latitude range.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.android.gestures.MoveDistancesObject;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.maps.MercatorCoordinate;
import com.mapbox.maps.Projection;
import com.mapbox.maps.ScreenCoordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TranslatedPolylineAnnotation extends BaseAnnotation {
    public final AnnotationManager manager;

    public TranslatedPolylineAnnotation(String annotationId, AnnotationManager manager, JsonObject jsonObject, LineString geometry) {
        super(geometry, jsonObject, annotationId);
        this.manager = manager;
        // Stores the id under "PolylineAnnotation" in the JsonObject passed in, so the properties
        // carry the annotation's id.
        jsonObject.addProperty("PolylineAnnotation", annotationId);
    }

    @Override
    public final void removeUnsupportedProperties() {
        // Checks sixteen fixed line style keys and calls markProperty once for each one present; a
        // key holding JsonNull still counts, since get returns that element rather than null.
        JsonObject properties = this.jsonObject;
        JsonElement element = properties.get("line-elevation-ground-scale");
        AnnotationManager manager = this.manager;
        if (element != null) {
            manager.markProperty("line-elevation-ground-scale");
        }
        if (properties.get("line-join") != null) {
            manager.markProperty("line-join");
        }
        if (properties.get("line-sort-key") != null) {
            manager.markProperty("line-sort-key");
        }
        if (properties.get("line-z-offset") != null) {
            manager.markProperty("line-z-offset");
        }
        if (properties.get("line-blur") != null) {
            manager.markProperty("line-blur");
        }
        if (properties.get("line-border-color") != null) {
            manager.markProperty("line-border-color");
        }
        if (properties.get("line-border-width") != null) {
            manager.markProperty("line-border-width");
        }
        if (properties.get("line-color") != null) {
            manager.markProperty("line-color");
        }
        if (properties.get("line-emissive-strength") != null) {
            manager.markProperty("line-emissive-strength");
        }
        if (properties.get("line-gap-width") != null) {
            manager.markProperty("line-gap-width");
        }
        if (properties.get("line-offset") != null) {
            manager.markProperty("line-offset");
        }
        if (properties.get("line-opacity") != null) {
            manager.markProperty("line-opacity");
        }
        if (properties.get("line-pattern") != null) {
            manager.markProperty("line-pattern");
        }
        if (properties.get("line-width") != null) {
            manager.markProperty("line-width");
        }
        if (properties.get("line-border-color-use-theme") != null) {
            manager.markProperty("line-border-color-use-theme");
        }
        if (properties.get("line-color-use-theme") != null) {
            manager.markProperty("line-color-use-theme");
        }
    }

    @Override
    public final Geometry offsetGeometry(MapProjection mapProjector, MoveDistancesObject pixelOffset) {
        // Assumes the geometry is a LineString; any other type throws ClassCastException.
        List<Point> coordinates = ((LineString) this.geometry).coordinates();
        if (!coordinates.isEmpty()) {
            // collectionSizeOrDefault gives the coordinate count here, used only as the initial
            // capacity.
            ArrayList longitudes = new ArrayList(CollectionsKt.collectionSizeOrDefault(coordinates, 10));
            Iterator<Point> it = coordinates.iterator();
            while (it.hasNext()) {
                longitudes.add(Double.valueOf(it.next().longitude()));
            }
            // The anchor is the plain average of longitudes and of latitudes: points (0,0) and
            // (2,4) give anchor (1,2).
            double meanLongitude = CollectionsKt.averageOfDouble(longitudes);
            ArrayList latitudes = new ArrayList(CollectionsKt.collectionSizeOrDefault(coordinates, 10));
            Iterator<Point> it2 = coordinates.iterator();
            while (it2.hasNext()) {
                latitudes.add(Double.valueOf(it2.next().latitude()));
            }
            Point anchor = Point.fromLngLat(meanLongitude, CollectionsKt.averageOfDouble(latitudes));
            ScreenCoordinate pixelForCoordinate = mapProjector.pixelForCoordinate(anchor);
            // The drag distance is subtracted from the anchor's pixel: an anchor at (200,300) with
            // distances (10,-5) gives target pixel (190,305).
            ScreenCoordinate screenCoordinate = new ScreenCoordinate(pixelForCoordinate.getX() - pixelOffset.getDistanceXSinceLast(), pixelForCoordinate.getY() - pixelOffset.getDistanceYSinceLast());
            Point coordinate = mapProjector.coordinateForPixel(screenCoordinate);
            double zoom = mapProjector.getCameraState().getZoom();
            // Both ends are projected at the same zoom, so their difference is a pure offset in
            // Mercator space.
            MercatorCoordinate anchorMercator = Projection.project(anchor, zoom);
            MercatorCoordinate targetMercator = Projection.project(coordinate, zoom);
            MercatorCoordinate delta = new MercatorCoordinate(targetMercator.getX() - anchorMercator.getX(), targetMercator.getY() - anchorMercator.getY());
            ArrayList<Point> movedPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(coordinates, 10));
            // Each point gets the same Mercator delta rather than the same change in degrees, so
            // all points move by equal projected distances.
            for (Point point : coordinates) {
                // Zoom is read again for each point; it equals zoom above unless the camera
                // changes during the loop.
                double zoom2 = mapProjector.getCameraState().getZoom();
                MercatorCoordinate pointMercator = Projection.project(point, zoom2);
                MercatorCoordinate movedMercator = new MercatorCoordinate(pointMercator.getX() + delta.getX(), pointMercator.getY() + delta.getY());
                movedPoints.add(Projection.unproject(movedMercator, zoom2));
            }
            // reject the move when a point leaves the Web Mercator latitude range
            if (!movedPoints.isEmpty()) {
                for (Point point : movedPoints) {
                    // One point beyond the limit discards the whole move.
                    if (point.latitude() > 85.05112877980659d || point.latitude() < -85.05112877980659d) {
                        return null;
                    }
                }
            }
            return LineString.fromLngLats(movedPoints);
        }
        // An empty line has no anchor to move, so null is returned.
        return null;
    }
}
