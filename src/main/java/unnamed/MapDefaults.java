/*
 * Shared map defaults: padding of zero on all four sides, plus the start and end animator configs
 * read from DefaultAnimatorConfig when this class loads.
 */
package unnamed;

import com.mapbox.maps.EdgeInsets;

public abstract class MapDefaults {
    public static final EdgeInsets zeroPadding;

    static {
        zeroPadding = new EdgeInsets(0.0d, 0.0d, 0.0d, 0.0d);
        defaultStartMode = DefaultAnimatorConfig.startConfig;
        defaultEndMode = DefaultAnimatorConfig.endConfig;
    }

    public static final DefaultAnimatorConfig defaultEndMode;
    public static final DefaultAnimatorConfig defaultStartMode;
}
