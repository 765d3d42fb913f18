package unnamed

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The sessions waiting for upload: one folder each under the uploads folder, with its manifest
 * (`upload_manifest.json`, a [SessionState2]) beside the session's files. Reads and writes of one
 * session go under that session's (reentrant) lock.
 */
class SessionRegistry(context: Context) {

    init {
        if (root == null) root = File(context.filesDir, "uxcam/uploads")
    }

    /** The session's manifest, or null when there is none or it cannot be read. */
    fun get(sessionId: String): SessionState2? = lockFor(sessionId).withLock { read(sessionFile(sessionId)) }

    /** Changes the session's manifest and writes it back; false when there is no readable manifest. */
    fun update(sessionId: String, mutate: (SessionState2) -> Unit): Boolean = lockFor(sessionId).withLock {
        val path = sessionFile(sessionId)
        val state = read(path) ?: return@withLock false
        mutate(state)
        write(path, state)
        true
    }

    companion object {
        /** The uploads folder: one folder a session. */
        @JvmField @Volatile var root: File? = null

        private val locks = ConcurrentHashMap<String, ReentrantLock>()

        @JvmStatic
        fun lockFor(sessionId: String): ReentrantLock = locks.getOrPut(sessionId) { ReentrantLock() }

        @JvmStatic
        fun sessionFile(sessionId: String): File = File(File(root, sessionId), "upload_manifest.json")

        @JvmStatic
        fun read(path: File): SessionState2? {
            if (!path.isFile) return null
            return try {
                SessionState2.fromJson(JSONObject(path.readText()))
            } catch (e: IOException) {
                null
            } catch (e: JSONException) {
                null
            }
        }

        /** Writes the manifest through a temp file that replaces it, so a reader never sees half of one. */
        @JvmStatic
        fun write(path: File, state: SessionState2) {
            path.parentFile?.mkdirs()
            val temp = File(path.parentFile, path.name + ".tmp")
            temp.writeText(state.toJson().toString())
            if (!temp.renameTo(path)) {
                temp.delete()
                throw IOException("Could not write " + path)
            }
        }
    }
}
