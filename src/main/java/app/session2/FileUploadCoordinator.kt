package app.session2

import android.app.Application
import android.content.Context
import callbacks.IndexedCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import storage.StoragePaths
import uploader.UploaderOptions
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Tracks files selected for upload and hands them to the file uploader,
 * suspending until the uploader reports the outcome.
 */
internal class FileUploadCoordinator {

    private val uploadManager: ModularFileUploader = ModularFileUploader(
        UploadComponent(0),
        UploadComponent(0),
        UploadComponent(UploadComponent(0)),
        UploadComponent(0),
        null,
        FilePathRegistry.instance,
        UploaderOptions(),
    )

    private val fileTracker: FilePathRegistry = FilePathRegistry.instance

    private val waiters = HashMap<String, MutableList<(Any?) -> Unit>>()

    /**
     * Tracks the file and starts its upload.
     *
     * @param context Application context
     * @param file Local file selected for upload
     * @return The value the uploader reports for this file
     */
    suspend fun awaitUpload(context: Context, file: File): Any? {
        // The coroutine resumes only through the callback registered below, keyed by absolute
        // path. Every pending caller for the same file is kept and resumed with the reported value.
        return suspendCancellableCoroutine<Any?> { continuation ->
            val callback = { result: Any? -> continuation.resume(result) }
            try {
                // Track the file so hosts can observe state transitions
                fileTracker.addPath(file)

                // Register or refresh the callback for this path.
                synchronized(waiters) { waiters.getOrPut(file.absolutePath) { mutableListOf() }.add(callback) }
                uploadManager.callbacks[file.absolutePath] = { result: Any? ->
                    synchronized(waiters) { waiters.remove(file.absolutePath) }?.forEach { it(result) }
                }
                uploadManager.start(context, file)
            } catch (t: Throwable) {
                synchronized(waiters) { waiters[file.absolutePath]?.remove(callback) }
                // If the callback already resumed before start threw, resuming again would throw
                // IllegalStateException.
                if (continuation.isActive) {
                    continuation.resumeWithException(t)
                }
            }
        }
    }

    /**
     * Uploads the debug log files when the remote config enables "sdklogs".
     */
    fun enqueueDebugLogs(
        context: Application,
    ) {
        // Only the presence of the "sdklogs" key is checked, not its value.
        if (ScreenRecorderConstants.getInstance().remoteConfig.configJson.has("sdklogs")) {
            val logFiles = listLogFiles(
                File(StoragePaths.logDirectory(true)),
                DataEngine.current?.let { it.state.value.sessionId }
            )
            for (file in logFiles) {
                val registry = ScreenRecorderConstants.getInstance()
                var debugLogUploader = registry.debugLogUploader
                // Created on first use and stored in the registry, so later files and later calls
                // reuse it.
                if (debugLogUploader == null) {
                    debugLogUploader = DebugLogUploader(registry.logRemoteConfig, IndexedCallback(25))
                    registry.debugLogUploader = debugLogUploader
                }
                debugLogUploader.upload(file)
            }
        }
    }

}
