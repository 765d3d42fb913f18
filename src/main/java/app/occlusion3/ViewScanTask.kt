/*
 * Runnable with two modes chosen by constructor. Given a layout, it scans that layout for views
 * that match registered descriptors and attaches them. Given a single view, it detaches that view,
 * marks it ignored and drops its descriptor. Both modes call DescriptorRegistry.refresh on the
 * view they change.
 */
package app.occlusion3

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import checks.Assertions
import registry.DescriptorRegistry
import windowcontext.WindowContextHelper

internal class ViewScanTask private constructor(
    private val mode: Int,
    private val registry: DescriptorRegistry,
    private val view: View
) : Runnable {

    constructor(layout: View, registry: DescriptorRegistry) : this(0, registry, layout)

    constructor(registry: DescriptorRegistry, view: View) : this(1, registry, view)

    override fun run() {
        when (mode) {
            0 -> {
                val group = view as? ViewGroup ?: return
                // With no descriptors nothing can match, so the walk is skipped.
                if (registry.descriptors.isEmpty()) return
                traverseMatchingViews(group)
            }

            else -> {
                registry.attachedViews.remove(view)
                // Recording the view as ignored keeps later scans from attaching it again.
                registry.ignoredViews[view] = Unit
                Assertions.descriptorFor(view)?.let(registry.descriptors::remove)
                DescriptorRegistry.refresh(registry, view)
            }
        }
    }

    private fun traverseMatchingViews(group: ViewGroup) {
        val signature = WindowContextHelper.signatureOf(group.context)
        val windowType = (group.layoutParams as? WindowManager.LayoutParams)?.type
        for (match in registry.descriptors.values) {
            if (!match.descriptor.matchesContext(signature, windowType)) continue
            val target = match.descriptor.findView(group) ?: continue
            // Ignored views stay out even if a descriptor still matches, and an already-attached
            // view is neither re-added nor refreshed.
            if (registry.ignoredViews.containsKey(target)) continue
            if (!registry.attachedViews.containsKey(target)) {
                registry.attachedViews.put(target, SettingsResult(match.settings))
                DescriptorRegistry.refresh(registry, target)
            }
        }
    }
}
