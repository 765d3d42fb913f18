// Stand-in for the Mapbox Maps SDK's gestures plugin listener (not served): a long press on the map; true consumes it.
package com.mapbox.maps.plugin.gestures;

import com.mapbox.geojson.Point;

public interface OnMapLongClickListener {
    boolean onMapLongClick(Point point);
}
