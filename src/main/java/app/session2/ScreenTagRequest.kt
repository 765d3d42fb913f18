/*
 * Describes one screen tag request with its epoch and timestamps, and holds the activity weakly.
 */
package app.session2

import android.app.Activity
import com.uxcam.internals.ScreenEventSource
import com.uxcam.internals.TrackingMode
import java.lang.ref.WeakReference

internal data class ScreenTagRequest(
    val activityRef: WeakReference<Activity>,
    val mode: TrackingMode,
    val source: ScreenEventSource,
    val providedName: String?,
    val tagger: String?,
    val epoch: Long,
    val timestampMs: Long,
    val sessionRelativeTimeUs: Long,
    val activityId: Int = activityRef.get()?.let { System.identityHashCode(it) } ?: 0,
) {
    // copy reuses the stored activityId, so changing the epoch never recomputes it, even if the
    // activity is gone.
    fun withEpoch(epoch: Long): ScreenTagRequest = copy(epoch = epoch)
}
