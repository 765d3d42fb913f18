/*
 * Describes a view to find again, either by id or by a path of child indexes, checked against its
 * class name and optionally limited to one context signature and window type. findView tries the
 * id first and falls back to the path, while matchesContext filters windows before any lookup.
 * Equality treats two descriptors that both have an id as the same when the id and context agree.
 */
package app.occlusion3

import android.view.View
import android.view.ViewGroup

internal data class ManualDescriptor(
    val viewId: Int,
    val contextSignature: String?,
    val windowType: Int?,
    val hierarchyPath: List<Int>?,
    val viewClassName: String
) {

    fun matchesClassName(view: View): Boolean = view::class.java.name == viewClassName

    fun findView(root: ViewGroup): View? {
        // An id hit whose class differs falls through to the path instead of ending the search.
        if (viewId != View.NO_ID) {
            root.findViewById<View>(viewId)
                ?.takeIf(::matchesClassName)
                ?.let { return it }
        }
        hierarchyPath?.let { path ->
            var current: View = root
            for (index in path) {
                val group = current as? ViewGroup ?: return null
                // Path [2, 0] takes the root's third child, then that child's first child; a
                // non-group or an out-of-range index returns null.
                if (index !in 0 until group.childCount) return null
                current = group.getChildAt(index)
            }
            return current.takeIf(::matchesClassName)
        }
        return null
    }

    fun matchesContext(signature: String?, type: Int?): Boolean {
        // A null field in the descriptor acts as a wildcard.
        val contextMatches = contextSignature == null || contextSignature == signature
        val typeMatches = windowType == null || windowType == type
        return contextMatches && typeMatches
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManualDescriptor) return false
        // Descriptors that both carry a view id are compared by id, signature and window type only.
        if (viewId != View.NO_ID && other.viewId != View.NO_ID) {
            return viewId == other.viewId &&
                contextSignature == other.contextSignature &&
                windowType == other.windowType
        }
        return contextSignature == other.contextSignature &&
            windowType == other.windowType &&
            hierarchyPath == other.hierarchyPath &&
            viewClassName == other.viewClassName
    }

    /**
     * Must agree with equals: all descriptors hash only signature and type, the fields every comparison uses.
     */
    override fun hashCode(): Int {
        return (contextSignature?.hashCode() ?: 0) * 31 + (windowType ?: 0)
    }
}
