// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.CameraChangedCallback (not served): told each camera change.
package com.mapbox.maps;

public interface CameraChangedCallback {
    void run(CameraState cameraState);
}
