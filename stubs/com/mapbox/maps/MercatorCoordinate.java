// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MercatorCoordinate (not served): a point in the
// Web Mercator plane, in pixels of a 512-pixel world at the given zoom scale.
package com.mapbox.maps;

public final class MercatorCoordinate {
    private final double x;
    private final double y;

    public MercatorCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
