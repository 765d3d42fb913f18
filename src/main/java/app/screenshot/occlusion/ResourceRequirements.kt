/*
 * Width, height and pixel config, compared structurally as a data class.
 */
package app.screenshot.occlusion

import android.graphics.Bitmap

data class ResourceRequirements(
    val width: Int,
    val height: Int,
    val config: Bitmap.Config
)
