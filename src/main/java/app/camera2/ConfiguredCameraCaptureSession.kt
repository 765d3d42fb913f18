/*
 * Bundles a capture session with its encoder and an optional sequence processor.
 */
package app.camera2

import processing.JniEncoder

data class ConfiguredCameraCaptureSession(
    val session: CaptureSession,
    val processor: JniEncoder,
    val captureSequenceProcessor: Provider2?,
)
