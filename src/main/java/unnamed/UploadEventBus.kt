package unnamed

import com.uxcam.screenaction.log.LogMessage
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** What a session's upload run ended with, as [UploadEventBus] hands it to its listeners. */
data class UploadEvent(val type: String, val sessionId: String, val detail: String)

/**
 * Hands the session upload runs' outcomes to whoever listens, one at a time and in order, on the
 * bus's own thread.
 */
class UploadEventBus {
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val listeners = CopyOnWriteArrayList<(UploadEvent) -> Unit>()

    fun post(event: UploadEvent) {
        for (listener in listeners) listener(event)
    }

    companion object {
        private val bus by lazy { UploadEventBus() }

        @JvmStatic
        fun getInstance(): UploadEventBus = bus
    }
}

/** A cancelled session's cancel call: kind 0 to be tried again, 1 ended (done or given up). */
class SessionEventTask(private val events: UploadEventBus, private val sessionId: String, private val kind: Int) : Runnable {
    override fun run() = events.post(UploadEvent(if (kind == 0) "cancelRetry" else "cancelFinished", sessionId, ""))
}

class UploadSuccessTask(
    private val events: UploadEventBus,
    private val sessionId: String,
    private val dataUploaded: Boolean,
    private val videoUploaded: Boolean,
    private val kind: Int
) : Runnable {
    override fun run() = events.post(UploadEvent("uploaded", sessionId, "data=$dataUploaded video=$videoUploaded"))
}

class UploadFailureTask(
    private val events: UploadEventBus,
    private val sessionId: String,
    private val message: String,
    private val dataUploaded: Boolean,
    private val videoUploaded: Boolean
) : Runnable {
    override fun run() = events.post(UploadEvent("failed", sessionId, "$message (data=$dataUploaded video=$videoUploaded)"))
}

/** Kind 5: a terminal failure (its message); kind 7: a deferred run (its reason). */
class SessionMessageTask(private val kind: Int, private val events: UploadEventBus, private val sessionId: String, private val detail: Any) : Runnable {
    override fun run() = events.post(UploadEvent(if (kind == 5) "terminal" else "deferred", sessionId, detail.toString()))
}

class UploadSkipTask(
    private val kind: Int,
    private val events: UploadEventBus,
    private val sessionId: String,
    private val message: String,
    private val dataUploaded: Boolean
) : Runnable {
    override fun run() = events.post(UploadEvent("skipped", sessionId, "$message (data=$dataUploaded)"))
}

/** Kind 1: a cancelled session's cancel call was given up. */
class MessageSupplier(private val sessionId: String, private val message: String, private val kind: Int) : LogMessage {
    override fun build(): String = "[EXECUTOR] Cancellation abandoned for session $sessionId: $message"
}
