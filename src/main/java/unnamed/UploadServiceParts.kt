package unnamed

import android.content.Context
import com.uxcam.UXCam
import com.uxcam.screenaction.log.Verbose
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.Collections

/** The upload service's store of files being posted (written from UploadService's calls). */
interface PendingFileStore

/** The paths of the files that are being posted now. */
class FileTracker : PendingFileStore {
    @JvmField
    val trackedPaths: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    fun track(file: File) {
        trackedPaths.add(file.absolutePath)
    }

    fun untrack(file: File) {
        trackedPaths.remove(file.absolutePath)
    }

    companion object {
        /** The process's one tracker. */
        @JvmField
        val instanceHolder: Lazy<FileTracker> = lazy { FileTracker() }
    }
}

object FileTrackerFactory {
    @JvmStatic
    fun create(): FileTracker = FileTracker.instanceHolder.value
}

/** What runs the service's uploads; UploadService.configureDependencies can hand it another. */
interface UploadExecutor

class DefaultUploadExecutor : UploadExecutor

class UploadServiceCompanion

/**
 * The service's screen_upload command: the app's current session (the facade's), when it is kept in
 * its folder for upload, is uploaded now; without one there is nothing to post.
 */
class ScreenUploader(private val context: Context, @Suppress("UNUSED_PARAMETER") isVideoCapture: Boolean) {
    fun upload() {
        SessionRegistry(context)
        val sessionId = UXCam.lifecycle().stateView.value.sessionId()
        if (sessionId == null || !SessionRegistry.sessionFile(sessionId).isFile) {
            Verbose.debugW({ "[SERVICE] No session file to upload for $sessionId" }, Verbose.LogTag.SESSION_UPLOAD)
            return
        }
        runBlocking { SessionUploader(context).startUpload(sessionId) }
    }
}
