package app.session2

import android.content.Context
import com.uxcam.UXCam
import com.uxcam.internals.LogLevel
import org.json.JSONObject
import unnamed.SessionRegistry
import java.io.File

/**
 * The SDK's debug log: UXCamDebugLog.log in the folder of the session it belongs to, uploaded with the
 * session when the verified settings ask for it. The logger role of the merged TaggedDispatcher (kind 23)
 * moved out, with the level filter of the merged ServiceAdapter (isLevelEnabled). The ops telemetry lines
 * (UxCamSdkUtils) are its entries, one JSON entry a line. A session's context phase (after its verification)
 * opens the session's log, a FileLogWriter, and flushes into it the entries kept before (the pre-session log).
 */
object SdkDebugLog {
    const val FILE_NAME = "UXCamDebugLog.log"

    private val levels = DynamicLogLevelConfig()

    /** The session's log file, or null before a session's context phase opened one. */
    @Volatile @JvmStatic var file: File? = null
        private set

    @Volatile private var sink: FileLogWriter? = null

    /** The entries logged before a session's log was open, with their levels. */
    private val preSession = ArrayList<Pair<String, LogLevel>>()

    /** The session's context phase opens its debug log, in its folder, and flushes the pre-session entries into it. */
    @JvmStatic
    fun open(context: Context, sessionId: String) {
        SessionRegistry(context)
        val log = File(SessionRegistry.sessionFile(sessionId).parentFile, FILE_NAME)
        val writer = FileLogWriter(log) { isLevelEnabled(context, log, it) }
        synchronized(preSession) {
            file = log
            sink = writer
            for ((line, level) in preSession) writer.write(line, level)
            preSession.clear()
        }
    }

    /**
     * An entry of the tag, the level and the caller's values (nulls kept as JSON nulls, in the caller's
     * order), written when the app's preferences leave the debug log on (the default); kept for the next
     * session's log while none is open.
     */
    @JvmStatic
    fun log(level: LogLevel, tag: String, values: Map<*, *>) {
        val context = UXCam.appContext ?: return
        if (!context.getSharedPreferences("UXCamLog", Context.MODE_PRIVATE).getBoolean("enableDebugLog", true)) return
        val params = JSONObject()
        for ((key, value) in values) params.put(key.toString(), value ?: JSONObject.NULL)
        val entry = JSONObject().put("time", System.currentTimeMillis()).put("tag", tag).put("level", level.name).put("params", params)
        synchronized(preSession) {
            val sink = sink
            if (sink == null) preSession.add(entry.toString() to level) else sink.write(entry.toString(), level)
        }
    }

    /**
     * The verified settings' log level (kept in the app's preferences; DEBUG when none matches), lowered
     * as the log fills: the step with the highest threshold at or below the file's size as a percent of
     * the soft limit. A level passes while its number is at most the lower of the two.
     */
    private fun isLevelEnabled(context: Context, log: File, level: LogLevel): Boolean {
        val configured = context.getSharedPreferences("UXCamLog", Context.MODE_PRIVATE).getInt("logLevel", -1)
        val settingsLevel = LogLevel.ALL.find { it.priority == configured } ?: LogLevel.DEBUG
        val percent = if (levels.softLimitBytes > 0L) (log.length() * 100 / levels.softLimitBytes).toInt() else 0
        val dynamicLevel = levels.thresholds.filter { it.first <= percent }.maxByOrNull { it.first }?.second ?: LogLevel.DEBUG
        val threshold = if (dynamicLevel.priority < settingsLevel.priority) dynamicLevel else settingsLevel
        return level.priority <= threshold.priority
    }
}
