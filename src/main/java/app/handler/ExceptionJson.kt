package app.handler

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
}
