package app.session2

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Activity start job: runs the start on the main dispatcher and hands any failure to
 * [ActivityStartController.handleCancelFailure].
 */
internal suspend fun activityStartJob(
    controller: ActivityStartController,
    session: SessionContext,
    activity: Activity,
) {
    // Catching Exception also catches CancellationException, so cancellation reaches
    // handleCancelFailure instead of propagating.
    try {
        withContext(Dispatchers.Main) {
            controller.startOnActivity(session, activity)
        }
    } catch (ex: Exception) {
        controller.handleCancelFailure(session, ex)
    }
}
