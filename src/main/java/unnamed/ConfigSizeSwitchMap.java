/*
 * Builds a lookup from SurfaceConfig.ConfigSize ordinals to the case numbers 1 to 7, so that
 * switch statements over that enum can branch on plain ints.
 */
package unnamed;

import androidx.camera.core.impl.SurfaceConfig;

public abstract class ConfigSizeSwitchMap {
    public static final int[] $SwitchMap$androidx$camera$core$impl$SurfaceConfig$ConfigSize;

    static {
        // The array is sized from the enum at run time, and any ordinal not assigned below stays
        // 0, which matches no case.
        int[] map = new int[SurfaceConfig.ConfigSize.values().length];
        // Each entry is guarded on its own, so a constant missing at run time leaves only its slot
        // at 0 instead of failing class initialization.
        try {
            map[SurfaceConfig.ConfigSize.PREVIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[SurfaceConfig.ConfigSize.RECORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[SurfaceConfig.ConfigSize.MAXIMUM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[SurfaceConfig.ConfigSize.MAXIMUM_4_3.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[SurfaceConfig.ConfigSize.MAXIMUM_16_9.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[SurfaceConfig.ConfigSize.ULTRA_MAXIMUM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[SurfaceConfig.ConfigSize.NOT_SUPPORT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$camera$core$impl$SurfaceConfig$ConfigSize = map;
    }
}
