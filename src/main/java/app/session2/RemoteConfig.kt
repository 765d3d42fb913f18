package app.session2

import com.uxcam.internals.t4_2
import org.json.JSONObject

/**
 * Access to remote configuration values from the cached config or the live session's verified settings.
 */
internal object RemoteConfig {
    fun isDebugLogEnabled(): Boolean {
        val s3 = getS3Config() ?: return false
        // Debug logging is on only when the S3 section has an entry under the debug-log file name.
        val fileName = FileTypeRegistry.fileNames[t4_2.DEBUG_LOG] ?: return false
        return s3.optJSONObject(fileName) != null
    }

    /**
     * The cached config if it is not empty, else the S3 section of the live session's video config,
     * or null if there is none.
     */
    fun getS3Config(): JSONObject? {
        val holder = ServiceRegistry.configHolder

        // Try the cached copy first
        val cached = holder.json
        // An empty cached object counts as absent, so the live session is read instead.
        if (cached.length() > 0) return cached

        // Try reading from the live verified session
        val controller = SessionController.instance ?: return null
        val state = controller.state.value
        val session =
            when (state) {
                is Initializing -> state.session
                is ServiceStarting -> state.session
                is Running -> state.session
                is SessionStopping ->
                    controller.pendingRequest.takeIf { it?.sessionId == state.sessionId }
                else -> null
            }

        return session?.verifiedSettings?.videoConfig?.optJSONObject("data")?.optJSONObject("s3")
    }
}
