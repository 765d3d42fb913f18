/*
 * Builds a table once, when the class loads, that gives each listed CameraX capture type's ordinal
 * a fixed case number from 1 to 6 for switch code.
 */
package unnamed;

import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * Mapping of CaptureType ordinals, used by switch statements.
 */
public abstract class CaptureTypeOrdinalMap {
    /**
     * Indexed by enum ordinal; an entry left at 0 means that ordinal got no case number.
     */
    public static final int[] $SwitchMap$androidx$camera$core$impl$UseCaseConfigFactory$CaptureType;

    static {
        int[] ordinals = new int[UseCaseConfigFactory.CaptureType.values().length];
        // Each assignment has its own try, so a constant that is missing at runtime throws
        // NoSuchFieldError only for its own entry and the rest of the table is still filled.
        try {
            ordinals[UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[UseCaseConfigFactory.CaptureType.PREVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[UseCaseConfigFactory.CaptureType.STREAM_SHARING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[UseCaseConfigFactory.CaptureType.METERING_REPEATING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[UseCaseConfigFactory.CaptureType.VIDEO_CAPTURE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$camera$core$impl$UseCaseConfigFactory$CaptureType = ordinals;
    }
}
