// Stand-in for the Mapbox Maps SDK's projection (not served): Web Mercator between longitude/latitude and
// the pixels of a 512-pixel world scaled by 2^zoom (the zoom scale).
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public final class Projection {
    public static final double WORLD_SIZE = 512.0;
    public static final double MAX_LATITUDE = 85.051128779806;

    public static MercatorCoordinate project(Point point, double zoomScale) {
        double world = WORLD_SIZE * zoomScale;
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude()));
        double x = (point.longitude() + 180.0) / 360.0 * world;
        double y = (1.0 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) / Math.PI) / 2.0 * world;
        return new MercatorCoordinate(x, y);
    }

    public static Point unproject(MercatorCoordinate coordinate, double zoomScale) {
        double world = WORLD_SIZE * zoomScale;
        double lon = coordinate.getX() / world * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * coordinate.getY() / world))));
        return Point.fromLngLat(lon, lat);
    }
}
