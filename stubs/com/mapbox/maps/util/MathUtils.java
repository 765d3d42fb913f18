// Stand-in for the Mapbox Maps SDK's math helpers (not served): a bearing path that turns the shorter way.
package com.mapbox.maps.util;

public final class MathUtils {
    public static final MathUtils INSTANCE = new MathUtils();

    private MathUtils() {
    }

    /** The bearings, each moved by whole turns to lie within 180 degrees of the one before it. */
    public double[] prepareOptimalBearingPath(double[] bearings) {
        double[] path = new double[bearings.length];
        for (int i = 0; i < bearings.length; i++)
            path[i] = i == 0 ? bearings[0] : path[i - 1] + (((bearings[i] - path[i - 1]) % 360 + 540) % 360 - 180);
        return path;
    }
}
