package app.log

import android.util.Pair
import app.bridge.dispatch.EventRecorder
import app.session2.PairTimeListener
import app.session2.SdkDebugLog
import com.uxcam.internals.LogLevel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The ANR ticker's listener role of AnrLogMessage (moved out of it; it delegates here): an ANR the
 * ticker reports goes onto the running session's timeline (EventRecorder.recordAnr).
 */
object AnrReportListener : PairTimeListener {
    /**
     * pair.first must be a JSONArray with at least one stack trace, and pair.second a String. A null
     * pair is ignored; an empty array drops the report.
     */
    override fun onPairReceived(pair: Pair<*, *>?, durationMs: Long) {
        if (pair == null) return
        try {
            // Converts milliseconds to fractional seconds, for example 2500 ms to 2.5.
            val durationSeconds = durationMs / 1000.0f
            val stackTrace = (pair.first as JSONArray).getJSONObject(0)
            val topOfStack = pair.second as String?
            // A first trace that mentions com.uxcam.internals goes only to the debug log. It is not
            // counted or logged as an ANR.
            if (stackTrace.toString().contains("com.uxcam.internals")) {
                SdkDebugLog.log(LogLevel.DEBUG, "ANR", mapOf("duration" to durationSeconds.toString(), "stacktrace" to stackTrace.toString()))
                return
            }
            // The count is read before the ANR is recorded.
            val anrNumber = EventRecorder.store.anrCount
            val anrJson = JSONObject()
            anrJson.put("duration", durationSeconds.toDouble())
            anrJson.put("stacktrace", stackTrace)
            anrJson.put("screen", EventRecorder.store.currentScreen())
            anrJson.put("topOfStack", topOfStack)
            anrJson.put("timeStamp", System.currentTimeMillis())
            anrJson.put("anrNumber", anrNumber)
            EventRecorder.recordAnr(anrJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
