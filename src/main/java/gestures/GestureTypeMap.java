/*
 * Maps each GestureState.Type ordinal to a switch case: Scale gets 1 and every other type 0. The
 * catch keeps class loading working if Scale is absent at runtime.
 */
package gestures;

import com.mapbox.maps.plugin.gestures.GestureState;

/**
 * Switch index table for gesture types.
 */
public abstract class GestureTypeMap {
    public static final int[] $SwitchMap$com$mapbox$maps$plugin$gestures$GestureState$Type;

    static {
        int[] is = new int[GestureState.Type.values().length];
        try {
            is[GestureState.Type.Scale.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mapbox$maps$plugin$gestures$GestureState$Type = is;
    }
}
