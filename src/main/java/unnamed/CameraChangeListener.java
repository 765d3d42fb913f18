/*
 * Listener for map camera changes that receives the new CameraState.
 */
package unnamed;

import com.mapbox.maps.CameraState;

public interface CameraChangeListener extends MapListener {
   void onCameraChange(CameraState cameraState);
}
