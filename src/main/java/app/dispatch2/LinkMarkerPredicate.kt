/*
 * Tests a semantics node, returning true only when its config contains the LinkTestMarker
 * property, and false otherwise.
 */
package app.dispatch2

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties

object LinkMarkerPredicate : kotlin.jvm.internal.Lambda<Boolean>(1), (SemanticsNode) -> Boolean {
    override fun invoke(node: SemanticsNode): Boolean {
        var flag = false
        if (node.config.contains(SemanticsProperties.LinkTestMarker)) {
            flag = true
        }
        return flag
    }
}
