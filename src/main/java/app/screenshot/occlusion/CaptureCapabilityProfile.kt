/*
 * Value record of a device's capture support flags, largest bitmap size, preferred capture method,
 * known quirks and performance characteristics.
 */
package app.screenshot.occlusion

import android.util.Size
import com.uxcam.screenshot.capture.CaptureMethod

data class CaptureCapabilityProfile(
    val supportsPixelCopy: Boolean,
    val supportsSurfaceControl: Boolean,
    val supportsHardwareAcceleration: Boolean,
    val maxBitmapSize: Size,
    val optimalCaptureMethod: CaptureMethod,
    val knownQuirks: ArrayList<DeviceQuirk>,
    val performanceCharacteristics: PerformanceCharacteristics
)
