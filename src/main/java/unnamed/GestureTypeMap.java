/*
 * Lookup table for switching on GestureState.Type. Scale maps to 1 and every other type maps to 0.
 * If the library has no Scale constant, NoSuchFieldError is swallowed and the table stays all
 * zero.
 */
package unnamed;

import com.mapbox.maps.plugin.gestures.GestureState;

public abstract class GestureTypeMap {
    public static final int[] $SwitchMap$com$mapbox$maps$plugin$gestures$GestureState$Type;

    static {
        int[] ordinals = new int[GestureState.Type.values().length];
        try {
            ordinals[GestureState.Type.Scale.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mapbox$maps$plugin$gestures$GestureState$Type = ordinals;
    }
}
