package app.session2

import events.EventDispatcherDeps
import java.io.File
import kotlinx.coroutines.Job

/**
 * Delete files job.
 *
 * Waits for the stop job, then hands each file to the upload cleaner when debug
 * logging is enabled, or deletes it otherwise.
 */
internal suspend fun deleteFilesJob(
    stopJob: Job?,
    deps: EventDispatcherDeps,
    filesToDelete: List<File>,
) {
    // Wait for the stop job to complete.
    try {
        // A null stopJob means the files are handled without waiting.
        stopJob?.join()
    } catch (e: Exception) {
        // The files are still handled when waiting fails.
    }

    // Checked once for the whole list, so every file gets the same treatment.
    if (deps.remoteConfig.isDebugLogEnabled()) {
        for (file in filesToDelete) {
            deps.fileUploadCleaner.uploadOrDeleteFile(file)
        }
    } else {
        for (file in filesToDelete) {
            // The delete result is ignored, so files that cannot be removed remain.
            file.delete()
        }
    }
}
