// Stand-in for the Mapbox Maps SDK's map delegate that annotations move through (the SDK is not served; the
// tree's CircleAnnotation and TranslatedPolylineAnnotation name it so): the map's screen points and camera.
package unnamed;

import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;

public final class MapProjection {
    private final MapboxMap map;

    public MapProjection(MapboxMap map) {
        this.map = map;
    }

    public Point coordinateForPixel(ScreenCoordinate pixel) {
        return map.coordinateForPixel(pixel);
    }

    public ScreenCoordinate pixelForCoordinate(Point point) {
        return map.pixelForCoordinate(point);
    }

    public CameraState getCameraState() {
        return map.getCameraState();
    }
}
