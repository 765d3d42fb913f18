// Stand-in for the Mapbox Maps SDK's location component (not served): while enabled it follows the device's
// location from Android's LocationManager (GPS, else network; its last known fix first, then each update)
// and tells its listeners the puck's position; it keeps the puck that the app sets and draws nothing.
package com.mapbox.maps.plugin.locationcomponent;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationPuckBase;

public final class LocationComponentPlugin {
    public interface OnIndicatorPositionChangedListener {
        void onIndicatorPositionChanged(Point point);
    }

    private final LocationManager locationManager;
    private final List<OnIndicatorPositionChangedListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::moveTo;
    private boolean enabled;
    private LocationPuckBase locationPuck;
    private Point position;

    public LocationComponentPlugin(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setEnabled(boolean enabled) {
        if (enabled == this.enabled) return;
        this.enabled = enabled;
        if (!enabled) {
            locationManager.removeUpdates(updates);
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && position == null) moveTo(last);
            locationManager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
        }
    }

    private void moveTo(Location location) {
        position = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        for (OnIndicatorPositionChangedListener listener : new ArrayList<>(listeners)) listener.onIndicatorPositionChanged(position);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setLocationPuck(LocationPuckBase locationPuck) {
        this.locationPuck = locationPuck;
    }

    public LocationPuckBase getLocationPuck() {
        return locationPuck;
    }

    /** The puck's position, or null before the first fix. */
    public Point getPosition() {
        return position;
    }

    public void addOnIndicatorPositionChangedListener(OnIndicatorPositionChangedListener listener) {
        listeners.add(listener);
    }
}
