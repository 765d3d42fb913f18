/*
 * Mapbox style-loaded callback that chooses its receiver by a fixed kind. Kind 0 passes the style
 * to MapController.d with the target. Kind 1 invokes the target as a StyleListener. Any other kind
 * passes the style to MapboxMap.g. The target must have the type its kind expects, or the cast
 * throws ClassCastException.
 */
package unnamed;

import com.mapbox.maps.MapController;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.Style;

public final class StyleLoadedCallback2 implements Style.OnStyleLoaded {
    public final int kind;
    public final Object target;

    public StyleLoadedCallback2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        switch (kind) {
            case 0:
                MapController.d((MapController)target, style);
                return;
            case 1:
                ((StyleListener) target).invoke(style);
                return;
            default:
                MapboxMap.g((MapboxMap)target, style);
                return;
        }
    }
}
