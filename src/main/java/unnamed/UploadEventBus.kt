package unnamed

import android.content.Context
import app.session2.SessionUploadScheduler
import app.session2.UploadRetryTask
import com.uxcam.UXCam
import com.uxcam.internals.WorkState
import com.uxcam.screenaction.log.LogMessage
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.concurrent.withLock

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

    /** The session's upload again after [delayMs] (its unique work); nothing without the app's context. */
    fun schedule(sessionId: String, delayMs: Long) {
        val context = UXCam.appContext ?: return
        SessionUploadScheduler(context).enqueueDelayedUpload(delayMs, sessionId)
    }

    /**
     * A terminal failure gives the session up (the other version's MultiTaskRunnable kind 5 and
     * UploadManager.markTerminal, on the manifests): under the session's lock, a session with no manifest
     * or a completed one is left; else the "Terminal: " reason is logged and the session is dropped from
     * the store, its folder (the manifest with it) and the verification kept for its backend id.
     */
    fun markTerminal(sessionId: String, reason: String) {
        SessionRegistry.lockFor(sessionId).withLock {
            val path = SessionRegistry.sessionFile(sessionId)
            val state = SessionRegistry.read(path) ?: return
            if (SessionState2.parseStatus(state.status) == WorkState.COMPLETED) return
            Verbose.debugW(MessageSupplier(sessionId, "Terminal: $reason", 5), Verbose.LogTag.SESSION_UPLOAD)
            path.parentFile?.deleteRecursively()
            val backendId = state.backendSessionId ?: return
            UXCam.appContext?.getSharedPreferences("uxcam_verification_cache", Context.MODE_PRIVATE)?.edit()
                ?.remove("verification_cache_session_" + backendId.hashCode())?.apply()
        }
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

/** A successful run (UploadRetryTask's success); the event follows. */
class UploadSuccessTask(
    private val events: UploadEventBus,
    private val sessionId: String,
    private val dataUploaded: Boolean,
    private val videoUploaded: Boolean,
    private val kind: Int
) : Runnable {
    override fun run() {
        UploadRetryTask(events, true, sessionId, dataUploaded, videoUploaded, null).run()
        events.post(UploadEvent("uploaded", sessionId, "data=$dataUploaded video=$videoUploaded"))
    }
}

/** A failed run: UploadRetryTask's back-off or give-up; the event follows. */
class UploadFailureTask(
    private val events: UploadEventBus,
    private val sessionId: String,
    private val message: String,
    private val dataUploaded: Boolean,
    private val videoUploaded: Boolean
) : Runnable {
    override fun run() {
        UploadRetryTask(events, false, sessionId, dataUploaded, videoUploaded, message).run()
        events.post(UploadEvent("failed", sessionId, "$message (data=$dataUploaded video=$videoUploaded)"))
    }
}

/** Kind 5: a terminal failure (its message), which gives the session up; kind 7: a deferred run (its reason). */
class SessionMessageTask(private val kind: Int, private val events: UploadEventBus, private val sessionId: String, private val detail: Any) : Runnable {
    override fun run() {
        if (kind == 5) events.markTerminal(sessionId, detail.toString())
        events.post(UploadEvent(if (kind == 5) "terminal" else "deferred", sessionId, detail.toString()))
    }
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

/** Kind 1: a cancelled session's cancel call was given up; kind 5: a session given up after a terminal failure. */
class MessageSupplier(private val sessionId: String, private val message: String, private val kind: Int) : LogMessage {
    override fun build(): String =
        if (kind == 5) "[EXECUTOR] Session $sessionId given up: $message" else "[EXECUTOR] Cancellation abandoned for session $sessionId: $message"
}
