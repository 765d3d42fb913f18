package app.compose

import app.views.ViewEntry
import com.uxcam.screenaction.models.OccludeComposable
import java.util.concurrent.ConcurrentHashMap

/**
 * The composables to occlude, by identifier. update drops those whose host view is gone or no
 * longer in one of the windows on screen.
 */
class ComposeOcclusionRegistry {
    val occludedViews = ConcurrentHashMap<Any, OccludeComposable>()

    fun add(composable: OccludeComposable) {
        occludedViews[composable.identifier] = composable
    }

    fun update(roots: List<ViewEntry>) {
        for ((identifier, composable) in occludedViews) {
            val view = composable.view.get()
            if (view == null || roots.none { it.view.rootView === view.rootView }) {
                occludedViews.remove(identifier)
            }
        }
    }

    fun occludedComposables(): List<OccludeComposable> = ArrayList(occludedViews.values)
}
