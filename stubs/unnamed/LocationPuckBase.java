// Stand-in for the Mapbox Maps SDK's location puck base (not served; the tree's LocationPuck2D extends it
// under this name): how the location component draws the device's position.
package unnamed;

import android.os.Parcelable;

public abstract class LocationPuckBase implements Parcelable {
}
