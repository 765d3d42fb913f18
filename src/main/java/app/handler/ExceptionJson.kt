package app.handler

import com.uxcam.internals.CaptureScope
import org.json.JSONArray
import org.json.JSONObject

/** An exception as the session's timeline records it (MultiActionHandler's throwable role, moved out). */
object ExceptionJson {
    /**
     * The stack is capped at 100 frames. With exactly 100 or more frames, all 100 are written
     * followed by the marker string. A null message becomes "".
     */
    @JvmStatic
    fun throwableToJson(throwable: Throwable): JSONObject {
        val name = throwable.javaClass.name
        val message = throwable.message ?: ""
        val stackTrace = throwable.stackTrace
        val frames = ArrayList<String>(stackTrace.size)
        for (element in stackTrace) {
            frames.add(element.toString())
        }
        val jsonObject = JSONObject()
        jsonObject.put("UnhandledExceptionName", name)
        jsonObject.put("UnhandledExceptionReason", message)
        val callStackArray = JSONArray()
        for ((index, frame) in frames.withIndex()) {
            callStackArray.put(frame)
            if (index >= 99) {
                callStackArray.put("---BACKTRACE STOPPED AT 100 ENTRIES---")
                break
            }
        }
        jsonObject.put("UnhandledExceptionCallStack", callStackArray)
        return jsonObject
    }

    /**
     * A crash as the crash handler keeps it (its capture, written from its calls): the exception of the
     * crashing thread with its causes, the thread, the session it ended (or ""), the time and, with the
     * FULL scope, every other live thread's stack (at most 100 frames each); CRASH_THREAD_ONLY, kept
     * for a crash with little memory left, leaves the other threads out.
     */
    @JvmStatic
    fun captureCrash(scope: CaptureScope, thread: Thread, throwable: Throwable, sessionId: String?): JSONObject {
        val causes = JSONArray()
        var cause = throwable.cause
        while (cause != null && causes.length() < 15) {
            causes.put(throwableToJson(cause))
            cause = cause.cause
        }
        val crash = JSONObject()
            .put("exception", throwableToJson(throwable).put("causes", causes))
            .put("thread", thread.name)
            .put("sessionId", sessionId ?: "")
            .put("timeStamp", System.currentTimeMillis())
        if (scope == CaptureScope.FULL) {
            val threads = JSONArray()
            for ((other, frames) in Thread.getAllStackTraces()) {
                if (other === thread) continue
                val stack = JSONArray()
                frames.take(100).forEach { stack.put(it.toString()) }
                threads.put(JSONObject().put("name", other.name).put("stack", stack))
            }
            crash.put("threads", threads)
        }
        return crash
    }
}
