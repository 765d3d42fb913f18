// Stand-in for the Mapbox Maps SDK's gestures plugin listener (not served): a tap on the map; true consumes it.
package com.mapbox.maps.plugin.gestures;

import com.mapbox.geojson.Point;

public interface OnMapClickListener {
    boolean onMapClick(Point point);
}
