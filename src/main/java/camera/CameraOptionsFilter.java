/*
 * Single-method predicate that decides whether a given camera state is accepted.
 */
package camera;

import com.mapbox.maps.CameraOptions;

public interface CameraOptionsFilter {
    boolean accepts(CameraOptions camera);
}
