package unnamed

import com.uxcam.internals.WorkState
import java.io.File

/**
 * One session's folder as an upload run sees it: its files, what the backend already holds, its
 * counters and status. [SessionState2.writeTo] fills it from the session's manifest.
 */
class CollectorState(var createdAt: Long, val localSessionId: String) {
    var hasVideo: Boolean = false
    var dataReady: Boolean = false
    var videoReady: Boolean = false
    var uploadedData: Boolean = false
    var uploadedVideo: Boolean = false
    var videoEncrypted: Boolean = false
    var lastError: String? = null
    var failureCount: Int = 0
    var authorizationRefusals: Int = 0
    var backendSessionId: String? = null
    var dataFile: File? = null
    var videoFile: File? = null
    var sessionFolder: File? = null
    var status: WorkState? = null
    /** How long a session waits for its pair of artifacts (data and video) before it is sent as it is. */
    var pairTimeoutMs: Long = PAIR_TIMEOUT_MS

    fun updateSessionFolder(folder: File) {
        sessionFolder = folder
    }

    companion object {
        const val PAIR_TIMEOUT_MS = 60_000L

        /** The least wait before a retryable cancel call is tried again. */
        @JvmStatic
        fun backoffBase(): Long = 30_000L
    }
}

/** The sessions whose upload runs in this process, each with its run's claim token. */
object ProgressRegistry {
    @JvmField val active = java.util.concurrent.ConcurrentHashMap<String, Long>()
    @JvmField val counter = java.util.concurrent.atomic.AtomicLong()
}

/** A JSON value as text: null, JSON null and blank text give null. */
fun Any?.asString(): String? =
    if (this == null || this == org.json.JSONObject.NULL) null else toString().takeUnless { it.isBlank() }

fun hasContent(value: String?): Boolean = !value.isNullOrBlank()
