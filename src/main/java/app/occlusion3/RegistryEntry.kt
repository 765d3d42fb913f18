/*
 * Pairs a view with its Source and a blockGestures flag.
 */
package app.occlusion3

import android.view.View
import com.uxcam.screenshot.viewocclusion.Source

internal data class RegistryEntry(
    val view: View,
    val source: Source,
    val blockGestures: Boolean
)
