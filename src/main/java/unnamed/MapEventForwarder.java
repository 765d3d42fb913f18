/*
 * Routes two map event callbacks onto the MapController fixed at construction. Each run overload
 * hands its event data, together with that controller, to a static MapController method: e for
 * coalesced camera changes and f for loaded style data.
 */
package unnamed;

import com.mapbox.maps.CameraChangedCoalesced;
import com.mapbox.maps.CameraChangedCoalescedCallback;
import com.mapbox.maps.MapController;
import com.mapbox.maps.StyleDataLoaded;
import com.mapbox.maps.StyleDataLoadedCallback;

public final class MapEventForwarder implements CameraChangedCoalescedCallback, StyleDataLoadedCallback {
    public final MapController controller;

    public MapEventForwarder(MapController controller) {
        this.controller = controller;
    }

    @Override // com.mapbox.maps.CameraChangedCoalescedCallback
    public void run(CameraChangedCoalesced eventData) {
        MapController.e(this.controller, eventData);
    }

    @Override // com.mapbox.maps.StyleDataLoadedCallback
    public void run(StyleDataLoaded eventData) {
        MapController.f(this.controller, eventData);
    }
}
