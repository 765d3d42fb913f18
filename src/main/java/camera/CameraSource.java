/*
 * Camera feed contract that starts and stops updates and observes them through a filter.
 */
package camera;

import com.mapbox.common.Cancelable;

public interface CameraSource {

    void startUpdatingCamera();

    Cancelable observeDataSource(CameraOptionsFilter filter);

    void stopUpdatingCamera();
}
