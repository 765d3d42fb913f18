/*
 * Refreshes the store from the request's activity and returns its stored orientation value, or -1
 * when none is available.
 */
package app.screenshot.occlusion

import app.inbox.InboxStore
import app.state.StoreState

internal class OrientationLookup(
    private val orientationHelper: InboxStore,
    private val holder: FrameCaptureRequest
) {
    suspend fun lookup(): Int {
        val activity = holder.getActivity()
        orientationHelper.update(activity)
        val value = if (orientationHelper.isAvailable) (orientationHelper.state as StoreState).value else -1
        // Zero and negative values also become -1, so callers see a single marker for unknown.
        return if (value <= 0) -1 else value
    }
}
