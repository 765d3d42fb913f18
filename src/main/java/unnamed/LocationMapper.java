/*
 * Turns an Android Location into the string-keyed map that the geolocator plugin sends to Dart, or
 * gives null for a null location. Latitude, longitude, timestamp and the mock flag are always
 * present. Each optional reading is added only when the Location reports having it, so Dart sees a
 * missing key rather than a zero.
 */
package unnamed;

import android.location.Location;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** A position as the geolocator plugin hands it to Dart. */
public final class LocationMapper {
    private LocationMapper() {
    }

    public static Map<String, Object> toMap(Location location) {
        if (location == null) return null;
        Map<String, Object> position = new HashMap<>();
        position.put("latitude", location.getLatitude());
        position.put("longitude", location.getLongitude());
        position.put("timestamp", location.getTime());
        // Location.isMock exists only from API 31 (S), so older devices fall back to
        // isFromMockProvider.
        position.put("is_mocked", Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider());
        if (location.hasAltitude()) position.put("altitude", location.getAltitude());
        // Float readings are widened to double so that every number Dart receives has the same
        // type as latitude and longitude.
        if (location.hasVerticalAccuracy()) position.put("altitude_accuracy", (double) location.getVerticalAccuracyMeters());
        if (location.hasAccuracy()) position.put("accuracy", (double) location.getAccuracy());
        if (location.hasBearing()) position.put("heading", (double) location.getBearing());
        if (location.hasBearingAccuracy()) position.put("heading_accuracy", (double) location.getBearingAccuracyDegrees());
        if (location.hasSpeed()) position.put("speed", (double) location.getSpeed());
        if (location.hasSpeedAccuracy()) position.put("speed_accuracy", (double) location.getSpeedAccuracyMetersPerSecond());
        return position;
    }
}
