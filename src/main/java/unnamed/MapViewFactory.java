/*
 * Map view plugin that builds a view from a MapView, its attributes and a float, and attaches a
 * given view.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;

import com.mapbox.maps.MapView;

public interface MapViewFactory extends MapViewPlugin {
    void attachView(View view);

    View createMapView(MapView mapView, AttributeSet attributeSet, float f);
}
