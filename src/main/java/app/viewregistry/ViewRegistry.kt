package app.viewregistry

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.occlusion3.RegistryEntry
import app.occlusion3.ViewRoot
import com.uxcam.screenshot.viewocclusion.Source
import java.lang.ref.WeakReference

/**
 * The views to occlude in each frame, in the order they were added. Views are held weakly, so a
 * view that leaves the screen and is collected drops out.
 */
internal class ViewRegistry {
    private class Entry(view: View, val source: Source, val blockGestures: Boolean) {
        val view = WeakReference(view)
    }

    private val entries = ArrayList<Entry>()

    @Synchronized
    fun add(view: View, source: Source, blockGestures: Boolean) {
        remove(view)
        entries.add(Entry(view, source, blockGestures))
    }

    @Synchronized
    fun remove(view: View) {
        entries.removeAll { it.view.get().let { held -> held == null || held === view } }
    }

    /**
     * The registered views shown in the window of the given root.
     */
    @Synchronized
    fun findOccludedViews(root: ViewRoot): List<RegistryEntry> =
        entries.mapNotNull { entry ->
            entry.view.get()?.takeIf { it.rootView === root.viewRoot }?.let { RegistryEntry(it, entry.source, entry.blockGestures) }
        }

    /**
     * The text fields (EditText views, in layout order) in the window of the given root, for the
     * all-text-fields rule.
     */
    fun findTextFields(root: ViewRoot, source: Source, blockGestures: Boolean): List<RegistryEntry> {
        val fields = ArrayList<RegistryEntry>()
        fun scan(view: View) {
            if (view is EditText) fields.add(RegistryEntry(view, source, blockGestures))
            else if (view is ViewGroup) for (i in 0 until view.childCount) scan(view.getChildAt(i))
        }
        scan(root.viewRoot)
        return fields
    }
}
