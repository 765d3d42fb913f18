package unnamed;

import android.location.Location;

/** Takes the position that a location request found. */
public interface LocationCallback {
    void onLocation(Location location);
}
