/*
 * Receives video frame surfaces through its single abstract method, enqueueFrame. The default
 * methods supply unspecified or empty ranges, encoder profiles and properties, ignore source state
 * changes, and report fallback as enabled.
 */
package unnamed;

import androidx.camera.core.impl.Timebase;
import androidx.camera.video.VideoOutput.SourceState;

public interface VideoOutputSink
{
    void enqueueFrame(final VideoSurfaceHolder p0);

    /**
     * By default the timebase and flag are dropped and the frame is simply enqueued.
     */
    default void submitFrame(final VideoSurfaceHolder videoSurfaceHolder, final Timebase timebase, final boolean flag) {
        this.enqueueFrame(videoSurfaceHolder);
    }

    default Range getSurfaceSizeRange() {
        return ConstantRange.UNSPECIFIED;
    }

    default Range getDynamicRange() {
        return DynamicRanges.DEFAULT;
    }

    default Range getFrameRateRange() {
        return new ConstantRange(Boolean.FALSE);
    }

    default void onSourceStateChanged(final SourceState state) {
    }

    default boolean isFallbackEnabled() {
        return true;
    }

    default EncoderProfiles getEncoderProfiles(final int n, final EncoderOptions encoderOptions) {
        return EncoderProfiles.EMPTY;
    }

    default DefaultProperties getDefaultProperties(final int n, final EncoderOptions encoderOptions) {
        return DefaultProperties.EMPTY;
    }
}
