/*
 * Bundles one MapboxMap and one MapController: the style, camera, projection, gesture, location
 * and attribution fields all alias the same map, controllerForEvents aliases the controller, and
 * indoorManager is read from the map once at construction.
 */
package unnamed;

import com.mapbox.maps.IndoorManager;
import com.mapbox.maps.MapController;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.geofencing.MapGeofencingConsent;
import com.mapbox.maps.module.MapTelemetry;

public final class MapComponents {
    public final MapboxMap map;
    public final MapController controller;
    public final MapboxMap mapForStyle;
    public final MapboxMap mapForCamera;
    public final MapboxMap mapForProjection;
    public final LazyValue telemetryGate;
    public final MapController controllerForEvents;
    public final MapboxMap mapForGestures;
    public final MapboxMap mapForLocation;
    public final MapboxMap mapForAttribution;
    public final IndoorManager indoorManager;

    public MapComponents(MapboxMap map, MapController controller, MapTelemetry telemetry, MapGeofencingConsent geofencingConsent) {
        this.map = map;
        this.controller = controller;
        mapForStyle = map;
        mapForCamera = map;
        mapForProjection = map;
        // setup receives this before controllerForEvents, the later map aliases and indoorManager
        // are assigned, so any read of those fields during construction sees null.
        TelemetrySetup setup = new TelemetrySetup(1, this, telemetry, geofencingConsent);
        this.telemetryGate = new LazyValue(setup);
        controllerForEvents = controller;
        mapForGestures = map;
        mapForLocation = map;
        mapForAttribution = map;
        this.indoorManager = map.getIndoor();
    }
}
