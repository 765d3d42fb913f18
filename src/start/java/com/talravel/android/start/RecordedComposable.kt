package com.talravel.android.start

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import app.compose.ComposeOcclusionRegistry
import com.uxcam.screenaction.models.OccludeComposable
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The Compose part of the start's recorded screen: a ComposeView showing one solid box with a text. [occlude]
 * stands in for the app's use of the SDK's Compose occlusion modifier (not in the tree): while the box is occluded,
 * each of its placements hands its bounds in its window to the SDK's compose registry as an OccludeComposable.
 */
object RecordedComposable {
    private val placed = WeakHashMap<View, WeakReference<LayoutCoordinates>>()
    private val registries = WeakHashMap<View, ComposeOcclusionRegistry>()

    @JvmStatic
    fun view(context: Context, id: Int, color: Int, text: String): ComposeView {
        val view = ComposeView(context)
        view.id = id
        view.setContent {
            Box(Modifier.fillMaxSize().background(Color(color)).onGloballyPositioned {
                placed[view] = WeakReference(it)
                registries[view]?.let { registry -> register(registry, view, it) }
            }) { BasicText(text) }
        }
        return view
    }

    /** The app marks the view's composable sensitive (a registry) or not (null). */
    @JvmStatic
    fun occlude(view: View, registry: ComposeOcclusionRegistry?) {
        if (registry == null) {
            registries.remove(view)?.occludedViews?.remove(view.id)
            return
        }
        registries[view] = registry
        placed[view]?.get()?.let { register(registry, view, it) }
    }

    private fun register(registry: ComposeOcclusionRegistry, view: View, coordinates: LayoutCoordinates) {
        val bounds = coordinates.boundsInWindow()
        registry.add(OccludeComposable(view.id, WeakReference(view), coordinates, bounds.left, bounds.top, bounds.right, bounds.bottom))
    }
}
