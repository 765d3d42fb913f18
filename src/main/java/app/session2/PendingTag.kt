package app.session2

import android.app.Activity
import com.uxcam.internals.ScreenEventSource as cp
import com.uxcam.internals.TrackingMode
import java.lang.ref.WeakReference

internal data class PendingTag(
    val activityRef: WeakReference<Activity>?,
    val mode: TrackingMode,
    val source: cp,
    val providedName: String?,
    val tagger: String?,
    val localSessionId: String?,
) {
    /**
     * Computed once at construction; 0 when the reference is null or already cleared.
     */
    val activityId: Int = activityRef?.get()?.let { System.identityHashCode(it) } ?: 0
}
