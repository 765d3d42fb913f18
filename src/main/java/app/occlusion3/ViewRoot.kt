/*
 * Data holder wrapping one View as viewRoot.
 */
package app.occlusion3

import android.view.View

data class ViewRoot(
    val viewRoot: View
)
