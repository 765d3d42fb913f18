/*
 * Queues one WorkManager job per session that runs SessionUploadWorker with the session id as
 * input data. All three enqueue methods use the unique name session_upload_<sessionId> with
 * REPLACE, so a newer request for the same session cancels and supersedes a pending or running
 * one. The standard and delayed paths share buildUploadWork, which adds network and battery
 * constraints, exponential backoff and the session_upload tag, while the expedited path builds a
 * bare request. Each method returns SignalSuccess once enqueue returns, or SignalFailure carrying
 * the caught error, which is logged only when verbose and debug output are both on.
 */
package app.session2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.uxcam.screenaction.log.Verbose
import com.uxcam.internals.SessionUploadWorker
import java.util.concurrent.TimeUnit

/**
 * Schedules per-session uploads through WorkManager.
 * Each session has one unique work entry; a new request replaces the pending one.
 */
class SessionUploadScheduler(context: Context) {

    /**
     * Kept for the connectivity lookup in hasWifiTransport.
     */
    private val context: Context = context
    /**
     * Obtained once at construction, outside any method's try block, so an initialization error
     * here surfaces from the constructor.
     */
    private val workManager: WorkManager = WorkManager.getInstance(context)

    companion object {
        // Used both as the tag on constrained requests and as the prefix of each unique work name.
        private const val UPLOAD_WORK_TAG = "session_upload"
        // Base delay for EXPONENTIAL backoff: retries come after about 10 s, 20 s, 40 s and so on.
        private const val BACKOFF_DELAY_MS = 10000L // 10 seconds
    }

    /**
     * Enqueues the upload with network and battery constraints and exponential backoff.
     */
    fun enqueueUpload(
        sessionId: String,
    ): ResultSignal {
        return try {
            val uploadWork = buildUploadWork(0L, sessionId)

            // Success means WorkManager accepted the request; it does not wait for the upload to
            // run.
            workManager.enqueueUniqueWork(
                "${UPLOAD_WORK_TAG}_$sessionId",
                ExistingWorkPolicy.REPLACE,
                uploadWork
            )
            SignalSuccess
        } catch (t: Throwable) {
            // Throwables that are not Exceptions, such as Errors, are wrapped, so SignalFailure
            // always receives an Exception.
            val exception = t as? Exception ?: Exception(t)
            // Both flags must be on to log, and an error while logging is only printed; it never
            // replaces the returned SignalFailure.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[WRAPPER] Failed to enqueue upload for session $sessionId: ${exception.message}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            SignalFailure(exception)
        }
    }

    /**
     * Enqueues the upload without constraints, expedited on Android 12+ when no delay is given,
     * after an optional initial delay.
     */
    fun enqueueExpeditedUpload(
        delayMs: Long,
        sessionId: String
    ): ResultSignal {
        return try {
            // This request has no constraints, backoff or tag, so it may run on any network or
            // battery level and does not appear in queries by the session_upload tag.
            val uploadWork = OneTimeWorkRequestBuilder<SessionUploadWorker>()
                .setInputData(workDataOf("session_id" to sessionId))
                .apply {
                    // Android 12+ without a delay: expedite, falling back to regular work when out of quota
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && delayMs <= 0) {
                        setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    }
                    // Expedited work and an initial delay are never set together; for example,
                    // delayMs 0 on API 31 is expedited, delayMs 5000 waits 5 s as ordinary work,
                    // and delayMs 0 below API 31 runs as ordinary immediate work.
                    if (delayMs > 0) {
                        setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                    }
                }
                .build()

            workManager.enqueueUniqueWork(
                "${UPLOAD_WORK_TAG}_$sessionId",
                ExistingWorkPolicy.REPLACE,
                uploadWork
            )
            SignalSuccess
        } catch (t: Throwable) {
            val exception = t as? Exception ?: Exception(t)
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[WRAPPER] Failed to enqueue expedited upload for session $sessionId: ${exception.message}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            SignalFailure(exception)
        }
    }

    /**
     * Same as [enqueueUpload], with an initial delay.
     */
    fun enqueueDelayedUpload(
        delayMs: Long,
        sessionId: String
    ): ResultSignal {
        return try {
            // A delayMs of zero or less adds no delay, which makes this request the same as the
            // one from enqueueUpload.
            val uploadWork = buildUploadWork(delayMs, sessionId)

            workManager.enqueueUniqueWork(
                "${UPLOAD_WORK_TAG}_$sessionId",
                ExistingWorkPolicy.REPLACE,
                uploadWork
            )
            SignalSuccess
        } catch (t: Throwable) {
            val exception = t as? Exception ?: Exception(t)
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "[WRAPPER] Failed to enqueue delayed upload for session $sessionId: ${exception.message}",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            SignalFailure(exception)
        }
    }

    /**
     * The network type is resolved while the request is built, so a Wi-Fi check made now stays in
     * force even if the network changes before the work runs.
     */
    private fun buildUploadWork(delayMs: Long, sessionId: String): OneTimeWorkRequest {
        val builder = OneTimeWorkRequestBuilder<SessionUploadWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(resolveNetworkType())
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, BACKOFF_DELAY_MS, TimeUnit.MILLISECONDS)
            .addTag(UPLOAD_WORK_TAG)
            .setInputData(workDataOf("session_id" to sessionId))

        if (delayMs > 0) {
            builder.setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
        }

        return builder.build()
    }

    /**
     * Picks the network constraint from the remote config.
     * Mode 1 requires an unmetered network unless Wi-Fi is already active.
     */
    private fun resolveNetworkType(): NetworkType {
        // unlimited and allowAll each return a plain connected requirement before mode is read.
        val config = ScreenRecorderConstants.getInstance().remoteConfig
        if (config.unlimited) return NetworkType.CONNECTED
        if (config.allowAll) return NetworkType.CONNECTED

        return when (config.mode) {
            // In mode 1, the work needs only a connection when Wi-Fi is active, and otherwise
            // waits for an unmetered network; every other mode value needs only a connection.
            1 -> if (hasWifiTransport()) NetworkType.CONNECTED
                 else NetworkType.UNMETERED
            else -> NetworkType.CONNECTED
        }
    }

    /**
     * Returns true only when the active network has the Wi-Fi transport.
     */
    private fun hasWifiTransport(): Boolean {
        // A missing service, network or capabilities, or any thrown error, returns false, which in
        // mode 1 makes the request wait for an unmetered network.
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: return false
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network)
                ?: return false
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } catch (e: Throwable) {
            false
        }
    }

}
