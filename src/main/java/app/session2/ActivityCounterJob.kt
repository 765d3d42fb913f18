/*
 * Variant 0 stops the owner's session on background; any other variant reports a foreground event
 * labelled ActivityCounting.
 */
package app.session2

import app.bridge.dispatch.EventDispatcher

class ActivityCounterJob(
    private val variant: Int,
    private val owner: EventDispatcher,
) {
    suspend fun run() {
        when (variant) {
            0 -> EventDispatcher.stopSessionOnBackground(owner)
            else -> owner.onForeground("ActivityCounting")
        }
    }
}
