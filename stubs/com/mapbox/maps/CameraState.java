// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.CameraState (not served): the map's camera.
package com.mapbox.maps;

import com.mapbox.geojson.Point;

/**
 * Mapbox's CameraState also has getCenter, getPadding, getBearing and getPitch, which this stub
 * lacks.
 */
public final class CameraState {
    public final Point center;
    public final EdgeInsets padding;
    public final double zoom;
    public final double bearing;
    public final double pitch;

    public CameraState(Point center, EdgeInsets padding, double zoom, double bearing, double pitch) {
        this.center = center;
        this.padding = padding;
        this.zoom = zoom;
        this.bearing = bearing;
        this.pitch = pitch;
    }

    public double getZoom() {
        return zoom;
    }
}
