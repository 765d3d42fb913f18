/*
 * Represents a requested video stabilization mode as a camera feature and decides whether the
 * device can honor it: ON and PREVIEW ask the passed capabilities object, while OFF and
 * UNSPECIFIED are reported supported without any check.
 */
package camera.feature

import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.impl.stabilization.VideoStabilization
import app.feature.CameraFeature
import app.handler.HandlerRef
import app.runner.CodecCapabilities

/**
 * Camera feature that requests a video stabilization [mode].
 */
public class VideoStabilizationFeature(
    public val mode: VideoStabilization
) : CameraFeature() {

    override  val featureType: FeatureTypeInternal =
        FeatureTypeInternal.VIDEO_STABILIZATION

    override  fun isSupported(handler: HandlerRef, preferences: CodecCapabilities): Boolean {
        return when (mode) {
            VideoStabilization.ON -> preferences.isStabilizationSupported()
            VideoStabilization.PREVIEW -> preferences.isPreviewStabilizationSupported()
            VideoStabilization.OFF, VideoStabilization.UNSPECIFIED -> true
        }
    }

    override  fun toString(): String {
        return "VideoStabilizationFeature(mode=${mode.name})"
    }

    public companion object {
        @JvmField
        public val DEFAULT_MODE: VideoStabilization = VideoStabilization
            .OFF
    }
}
