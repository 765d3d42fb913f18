/*
 * Contract for observing camera changes and for starting or stopping camera updates.
 */
package unnamed;

import com.mapbox.common.Cancelable;

public interface MapCameraController {

    Cancelable observeDataSource(CameraChangeListener observer);

    void startUpdatingCamera();

    void stopUpdatingCamera();
}
