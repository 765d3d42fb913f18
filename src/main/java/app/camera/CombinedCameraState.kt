/*
 * Pairs a camera's internal state with an optional error value as one immutable value.
 */
package app.camera

import androidx.camera.core.impl.CameraInternal

data class CombinedCameraState(val state: CameraInternal.State, val error: P.f_2?)
