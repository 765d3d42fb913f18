/*
 * Builds two tables when the class loads, one for Source and one for OcclusionType. Each table
 * maps a constant's ordinal to a small case number that a switch can use.
 */
package app.session2;

import com.uxcam.screenshot.occlusion.OcclusionType;
import com.uxcam.screenshot.occlusion.Source;

public abstract class ScreenshotSwitchMaps {
    public static final int[] $SwitchMap$com$uxcam$screenshot$occlusion$Source;
    public static final int[] $SwitchMap$com$uxcam$screenshot$occlusion$OcclusionType;

    // ordinal lookup tables for switches over Source and OcclusionType; missing constants are skipped
    static {
        // The table is sized from values() as the enum exists at run time. Slots that are never
        // set stay 0, which matches no case number.
        int[] sourceMap = new int[Source.values().length];
        try {
            // If a constant is absent, its NoSuchFieldError is caught and the remaining constants
            // keep their numbers. For example, without MANUAL, API still maps to 1 and CONFIG to
            // 3.
            sourceMap[Source.API.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMap[Source.MANUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sourceMap[Source.CONFIG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$uxcam$screenshot$occlusion$Source = sourceMap;
        int[] typeMap = new int[OcclusionType.values().length];
        try {
            typeMap[OcclusionType.BLUR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[OcclusionType.OVERLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[OcclusionType.OCCLUDE_ALL_TEXT_FIELDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeMap[OcclusionType.AI_TEXT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$uxcam$screenshot$occlusion$OcclusionType = typeMap;
    }
}
