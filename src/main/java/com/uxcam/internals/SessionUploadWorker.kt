/*
 * Runs as a WorkManager coroutine job that reads a session id from its input data and hands it to
 * a SessionUploader built with the application context, or reports failure when the id is absent.
 */
package com.uxcam.internals

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.uxcam.screenaction.log.Verbose
import unnamed.SessionUploader

class SessionUploadWorker(
    context: Context,
    workParams: WorkerParameters
) : CoroutineWorker(context, workParams) {

    private val executor = SessionUploader(applicationContext)

    companion object {
        private const val TAG = "SessionUploadWorkerLegacy"
    }

    override suspend fun doWork(): Result {

        val sessionId = inputData.getString("session_id")

        // Null, empty and whitespace-only ids all stop the job here; the warning is written only
        // when both verbose and debug logging are on.
        if (sessionId.isNullOrBlank()) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal("[WORKER] Missing session_id input", Verbose.LogLevel.WARNING, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Under WorkManager's rules, failure ends this work request without a retry.
            return Result.failure()
        }

        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("", Verbose.LogLevel.DEBUG, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        executor.startUpload(sessionId)  // execute session upload

        // Success is reported once startUpload returns without throwing.
        return Result.success()
    }
}
