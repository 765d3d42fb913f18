/*
 * Holds a screen tag request waiting to be handled; the activity is held weakly, so the pending
 * entry does not keep it alive.
 */
package app.session2

import android.app.Activity
import com.uxcam.internals.ScreenEventSource
import com.uxcam.internals.TrackingMode
import java.lang.ref.WeakReference

internal data class PendingTag(
    val activityRef: WeakReference<Activity>?,
    val mode: TrackingMode,
    val source: ScreenEventSource,
    val providedName: String?,
    val tagger: String?,
    val localSessionId: String?,
) {
    /**
     * Set once at construction to the activity's identity hash, or 0 when there is no reference or
     * it was already collected.
     */
    val activityId: Int = activityRef?.get()?.let { System.identityHashCode(it) } ?: 0
}
