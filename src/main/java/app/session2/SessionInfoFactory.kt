/*
 * Gathers app, device, environment, session-count, connectivity and pending-file data into
 * VerificationContext objects for verification requests. createStartRequest builds a context
 * around a NEW-stage session info read from shared preferences. createReverifyRequest keeps the
 * caller's session info, forces its stage to REVERIFY and always sets forceRefresh. Both rebuild
 * the environment, device and app info and query connectivity on every call. Only the FileStats
 * instance is created once, on first use, and both request builders read their pending counts from
 * it.
 */
package app.session2

import android.content.Context
import app.tracking.ActivityTracker
import com.uxcam.env.Environment
import com.uxcam.internals.ServerEnvironment
import com.uxcam.internals.ConnectivityState
import com.uxcam.internals.VerificationMode2
import app.device.EnumEntriesFactory
import app.network.NetworkUtils

/**
 * Creates the app, device, environment and session info used in verification requests.
 */
internal class SessionInfoFactory(
    private val context: Context,
    private val configHolder: ConfigHolder,
    private val uploadFactory: DefaultAnrListener,
    private val fileRootUrl: String,
) {
    /**
     * Cached file statistics, created on first use.
     */
    private val fileStatsCache by lazy { FileStats(context) }

    /**
     * The package name comes from applicationInfo, the version name is the first element of the
     * pair from ActivityTracker.getVersionInfo, and the implementation is always null.
     */
    fun createAppInfo(): AppInfo {
        val versionInfo = ActivityTracker.getVersionInfo(this.context)
        val packageName = this.context.applicationInfo.packageName
        val versionName: String = versionInfo.first
        // No wrapper SDK in this tree sets a build identifier.
        val implementation: String? = null

        // Detect the host framework from the classes on the classpath
        val framework =
            try {
                // The probes run in order and the first class that loads wins, so an app with both
                // React Native and Flutter classes reports react-native. Only
                // ClassNotFoundException moves on to the next probe; any other error escapes
                // createAppInfo.
                Class.forName("com.facebook.react.ReactApplication")
                "react-native"
            } catch (e: ClassNotFoundException) {
                try {
                    // Unlike the other probes, this one names its class through a class literal,
                    // so the Flutter embedding library has to be on the compile classpath.
                    Class.forName(io.flutter.embedding.engine.FlutterEngine::class.java.name)
                    "flutter"
                } catch (e: ClassNotFoundException) {
                    try {
                        Class.forName("org.apache.cordova.CordovaActivity")
                        "cordova"
                    } catch (e: ClassNotFoundException) {
                        try {
                            // If none of the four classes loads, the app is reported as native.
                            Class.forName("mono.android.Runtime")
                            "xamarin"
                        } catch (e: ClassNotFoundException) {
                            "native"
                        }
                    }
                }
            }

        return AppInfo(packageName, versionName, implementation, frameworkType = framework)
    }

    /**
     * Creates a VerificationContext for the given [trigger].
     */
    fun createStartRequest(trigger: SessionTrigger): VerificationContext {
        // Each part is rebuilt on every call, so display size, timezone and the preference counts
        // reflect the moment the request is made.
        val environment = createEnvironmentInfo()
        val device = createDeviceInfo()
        val app = createAppInfo()
        val sessionStats = createSessionInfo()

        // Get connectivity status
        val connectivityStatus =
            when {
                // Disconnected takes precedence: metered is checked only once the device is
                // connected, so a metered device that is offline reports DISCONNECTED.
                !NetworkUtils.isConnected(this.context) -> ConnectivityState.DISCONNECTED
                NetworkUtils.isMetered(this.context) -> ConnectivityState.METERED
                else -> ConnectivityState.CONNECTED
            }

        // Pending counts from the cached file statistics
        val pendingCounts =
            PendingCounts(
                pendingUploadCount = fileStatsCache.getDataFileCount(),
                pendingVideoCount = fileStatsCache.getMatchingFileCount(),
                pendingDebugLogCount = fileStatsCache.getEntryCount(),
            )

        // Only ActivityStartRequest and EmptyTrack triggers force a refresh; every other
        // SessionTrigger gives false.
        val forceRefresh = trigger is ActivityStartRequest || trigger is EmptyTrack

        return VerificationContext(
            environment = environment,
            deviceInfo = device,
            appInfo = app,
            sessionInfo = sessionStats,
            networkStatus = connectivityStatus,
            pendingCounts = pendingCounts,
            forceRefresh = forceRefresh,
        )
    }

    /**
     * Builds a VerificationContext for SDK-initiated reverify.
     * Keeps the session info with stage REVERIFY and refreshes device/network state.
     */
    fun createReverifyRequest(sessionInfo: SessionInfo2): VerificationContext {
        // The backend session id carries over unchanged, even when it is null.
        val existingId = sessionInfo.backendSessionId

        // Ensure stage = REVERIFY
        val preserveInfo =
            if (sessionInfo.sessionStage == VerificationMode2.REVERIFY) {
                // An info already at REVERIFY is reused as the same instance.
                sessionInfo
            } else {
                // Otherwise a new info keeps the id and both counts but takes stage REVERIFY, so
                // NEW with 3 sessions and 2 videos becomes REVERIFY with 3 and 2.
                SessionInfo2(
                    backendSessionId = existingId,
                    sessionStage = VerificationMode2.REVERIFY,
                    sessionsRecordedOnDevice = sessionInfo.sessionsRecordedOnDevice,
                    videosRecordedOnDevice = sessionInfo.videosRecordedOnDevice,
                )
            }

        // Refresh env/device/network
        val environment = createEnvironmentInfo()
        val device = createDeviceInfo()
        val app = createAppInfo()

        val connectivityStatus =
            when {
                // The same precedence as in createStartRequest applies: disconnected first, then
                // metered.
                !NetworkUtils.isConnected(context) -> ConnectivityState.DISCONNECTED
                NetworkUtils.isMetered(context) -> ConnectivityState.METERED
                else -> ConnectivityState.CONNECTED
            }

        val pendingCounts =
            PendingCounts(
                pendingUploadCount = fileStatsCache.getDataFileCount(),
                pendingVideoCount = fileStatsCache.getMatchingFileCount(),
                pendingDebugLogCount = fileStatsCache.getEntryCount(),
            )

        // Unlike createStartRequest, forceRefresh is true here whatever the session info holds.
        return VerificationContext(
            environment = environment,
            deviceInfo = device,
            appInfo = app,
            sessionInfo = preserveInfo,
            networkStatus = connectivityStatus,
            pendingCounts = pendingCounts,
            forceRefresh = true,
        )
    }

    /**
     * Creates a new-stage SessionInfo with the recorded session and video counts from preferences.
     */
    fun createSessionInfo(): SessionInfo2 {
        // When prefs is null the safe calls make both counts fall back to 0.
        val prefs = context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)

        // Read persisted session tracking data
        val sessionsRecordedOnDevice = prefs?.getInt("recorded_session_count", 0) ?: 0
        // Missing keys also read as 0, so with nothing stored the request reports zero sessions
        // and zero videos.
        val videosRecordedOnDevice = prefs?.getInt("recorded_video_count", 0) ?: 0

        // A NEW-stage info from this method never carries a backend session id.
        return SessionInfo2(
            backendSessionId = null,
            sessionStage = VerificationMode2.NEW,
            sessionsRecordedOnDevice = sessionsRecordedOnDevice,
            videosRecordedOnDevice = videosRecordedOnDevice,
        )
    }

    fun createDeviceInfo(): DeviceInfo {
        val deviceId = EnumEntriesFactory.getDeviceId(this.context)
        val isTablet = EnumEntriesFactory.isTablet(this.context)
        // Any device that EnumEntriesFactory.isTablet rejects is labelled Phone.
        val deviceType = if (isTablet) "Tablet" else "Phone"
        val displayMetrics = this.context.resources.displayMetrics
        // Width comes before height in pixels, taken from the current display metrics, for example
        // 1080x2400.
        val screenResolution = "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
        // Uses the default time zone id of the running JVM, such as Europe/Berlin.
        val timezone = java.util.TimeZone.getDefault().id

        return DeviceInfo(
            deviceId = deviceId,
            deviceType = deviceType,
            screenResolution = screenResolution,
            timezone = timezone,
        )
    }

    fun createEnvironmentInfo(): VerificationEnvironment {
        // Any environment name other than RELEASE, BETA or ALPHA falls through to
        // ServerEnvironment.CUSTOM.
        val environmentName = DefaultAnrListener.getEnvironment(this.context)
        val mappedEnvironment =
            when (environmentName) {
                // the Environment.RELEASE is mapped for PRODUCTION
                Environment.RELEASE ->
                    ServerEnvironment.PRODUCTION

                // the Environment.BETA is mapped for STAGING
                Environment.BETA ->
                    ServerEnvironment.STAGING

                // the Environment.ALPHA is mapped for DEVELOPMENT
                Environment.ALPHA ->
                    ServerEnvironment.DEVELOPMENT

                // fallback to CUSTOM if the environment is unknown
                else ->
                    ServerEnvironment.CUSTOM
            }

        return VerificationEnvironment(mappedEnvironment)
    }
}
