/*
 * Records a projection as the "name" style property, keeps it in a property map, and pushes it to
 * a style manager when one is set. An error reported by the style manager is raised as
 * MapboxStyleException.
 */
package unnamed;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.None;
import com.mapbox.maps.MapboxStyleException;
import com.mapbox.maps.MapboxStyleManager;

import java.util.HashMap;

public final class ProjectionStyleSetter {
    public MapboxStyleManager styleManager;
    public final ProjectionType projection;
    public final HashMap properties;

    public ProjectionStyleSetter(ProjectionType projection) {
        projection.getClass();
        this.projection = projection;
        this.properties = new HashMap();
        // The same "name" key is used for the map entry and for the style call.
        ProjectionProperty property = new ProjectionProperty("name", projection);
        this.properties.put("name", property);
        MapboxStyleManager mapboxStyleManager = this.styleManager;
        Expected<String, None> expected = null;
        if (mapboxStyleManager != null) {
            expected = mapboxStyleManager.setStyleProjectionProperty("name", property.styleValue);
        }
        // A null result, which happens when no manager is set, or a result without an error
        // returns normally; otherwise the error text follows the failure message.
        if (expected != null) {
            String error = expected.getError();
            if (error != null) {
                throw new MapboxStyleException("Set projection property failed: ".concat(error));
            }
        }
    }
}
