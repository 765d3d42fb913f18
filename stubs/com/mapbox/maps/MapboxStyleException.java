// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapboxStyleException (not served): a style call that failed.
package com.mapbox.maps;

public final class MapboxStyleException extends RuntimeException {
    public MapboxStyleException(String message) {
        super(message);
    }
}
