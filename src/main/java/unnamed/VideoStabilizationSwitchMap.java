/*
 * Maps each VideoStabilization constant's ordinal to a fixed case number: ON to 1, PREVIEW to 2,
 * OFF to 3 and UNSPECIFIED to 4. A slot left at 0 matches no case.
 */
package unnamed;

import androidx.camera.core.impl.stabilization.VideoStabilization;

public abstract class VideoStabilizationSwitchMap {
    public static final int[] $SwitchMap$androidx$camera$core$impl$stabilization$VideoStabilization;

    static {
        int[] map = new int[VideoStabilization.values().length];
        // Each assignment is guarded on its own, so a constant absent from the enum at runtime
        // leaves only its own slot at 0 rather than failing the whole initializer.
        try {
            map[VideoStabilization.ON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[VideoStabilization.PREVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[VideoStabilization.OFF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[VideoStabilization.UNSPECIFIED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$camera$core$impl$stabilization$VideoStabilization = map;
    }
}
