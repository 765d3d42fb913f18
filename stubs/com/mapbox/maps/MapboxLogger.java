// Stand-in for the Mapbox Maps SDK's logger (not served): writes to Android's log.
package com.mapbox.maps;

import android.util.Log;

public final class MapboxLogger {
    private MapboxLogger() {
    }

    public static void logW(String tag, String message) {
        Log.w(tag, message);
    }
}
