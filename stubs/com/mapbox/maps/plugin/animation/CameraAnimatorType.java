// Stand-in for the Mapbox Maps SDK's camera animator types (not served): which camera value an animator moves.
package com.mapbox.maps.plugin.animation;

public enum CameraAnimatorType { CENTER, ZOOM, BEARING, PITCH, ANCHOR, PADDING }
