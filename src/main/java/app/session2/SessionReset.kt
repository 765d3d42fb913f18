package app.session2

import kotlin.concurrent.withLock

/**
 * Stop-time cleanup: restores the preserved tag names, drains the [store],
 * runs the clear and reset callbacks and drops the [holder]'s metrics.
 */
internal class SessionReset(
    private val store: EventStore,
    private val holder: SessionPointer,
    private val tagStore: NativeMethods,
    private val onReset: () -> Unit,
) {
    private val onClear: () -> Unit = OcclusionUtils::clear

    fun clearSession() {
        // Merge the preserved tag names back into the active tag lists.
        val registry = tagStore.trackingStore
        registry.tags.secondaryTagNames.addAll(registry.preservedSecondaryTagNames)
        registry.tags.tagNames.addAll(registry.preservedTagNames)
        registry.tags.extraTagNames.addAll(registry.preservedExtraTagNames)
        // Tags are reapplied only when listeners exist: applied tags and listeners are cleared
        // first, then all three name lists are applied as one list.
        if (registry.tags.tagListeners.isNotEmpty()) {
            val tags = registry.tags
            tags.appliedTags.clear()
            tags.tagListeners.clear()
            val allTagNames = ArrayList<String>()
            allTagNames.addAll(registry.tags.tagNames)
            allTagNames.addAll(registry.tags.secondaryTagNames)
            allTagNames.addAll(registry.tags.extraTagNames)
            registry.applyTagNames(allTagNames)
        }
        // The store is drained under its own lock so other holders of that lock cannot interleave
        // with the clear.
        store.lock.withLock { store.clear() }
        // The callbacks run only after the store is empty.
        onClear()
        onReset()
        holder.metrics = null
    }
}
