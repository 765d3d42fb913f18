// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.CameraOptions (not served): the camera values to set;
// each one that is null stays as the map has it.
package com.mapbox.maps;

import com.mapbox.geojson.Point;

public final class CameraOptions {
    public final Point center;
    public final EdgeInsets padding;
    public final Double zoom;
    public final Double bearing;
    public final Double pitch;

    public CameraOptions(Point center, EdgeInsets padding, Double zoom, Double bearing, Double pitch) {
        this.center = center;
        this.padding = padding;
        this.zoom = zoom;
        this.bearing = bearing;
        this.pitch = pitch;
    }
}
