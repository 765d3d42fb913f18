// Stand-in for the Mapbox Maps SDK's holder of a map's projection delegate (the SDK is not served; the tree's
// FlightPathEvaluator names it so): hands the camera animations the map's Web Mercator projection.
package unnamed;

import com.mapbox.maps.Projection;

public final class ProjectionProvider {
    public final Projection delegate;

    public ProjectionProvider(Projection delegate) {
        this.delegate = delegate;
    }
}
