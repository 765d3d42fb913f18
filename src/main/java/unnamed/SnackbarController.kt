package unnamed

import androidx.compose.material3.SnackbarDuration
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Controller class for queueing and showing [Snackbar]s.
 */
class SnackbarController {
    private val snackbarMutex = MutexQueue()
    private val currentSnackbar = AnimateRunner.createState(null)

    /**
     * Queue a [Snackbar] with the given params to be shown. A [Snackbar] is only shown once the
     * lock held by a prior call to [showSnackbar] is released, i.e. after that [Snackbar] is
     * dismissed.
     *
     * @param message the text of the [Snackbar]
     * @param actionLabel if provided, this text will be shown on a button to perform an action
     * @param duration the duration to show the snackbar before dismissing
     */
    suspend fun showSnackbar(
        message: String,
        actionLabel: String? = null,
        duration: SnackbarDuration
    ) = showSnackbar(SnackbarMessage(message, actionLabel, duration))

    suspend fun showSnackbar(message: SnackbarMessage) {
        // Snackbars are shown one at a time. A second caller suspends here until the prior call
        // releases the lock.
        snackbarMutex.lock()

        try {
            try {
                // Suspends until the continuation stored with the message is resumed or cancelled.
                return suspendCancellableCoroutine {
                    currentSnackbar.value = ColoredHeadingScope(message, it)
                }
            } finally {
                // Clears the shown snackbar even on cancellation, so a stale one is not left on
                // screen.
                currentSnackbar.value = null
            }
        } finally {
            // Kept in an outer finally so the lock is released even if clearing throws.
            snackbarMutex.unlock(null)
        }
    }
}
