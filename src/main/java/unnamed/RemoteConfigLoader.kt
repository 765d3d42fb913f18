package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/** What the SDK hands the flags to: the variants by flag key, and whether loading them failed. */
fun interface FlagsCallback {
    fun onFlags(variants: Map<String, Any?>, errorsLoading: Boolean)
}

/** The host's remote config, as RemoteConfigTask reads it. */
class RemoteConfig(
    @JvmField val quotaLimited: List<String>? = null,
    @JvmField val sessionRecording: Any? = null,
    @JvmField val surveys: Any? = null,
    @JvmField val errorTracking: Any? = null,
    @JvmField val capturePerformance: Any? = null,
    @JvmField val push: Any? = null,
    @JvmField val hasFeatureFlags: Boolean? = null,
)

/** The host's answer to a flags request. */
class FlagsResponse(
    @JvmField val featureFlags: Map<String, Any?>? = null,
    @JvmField val errorsWhileComputingFlags: Boolean? = null,
)

/**
 * The Brimelio SDK's remote config and feature flags: what the config turned on (session recording,
 * surveys, error tracking, performance capture, push) and the flags loaded for the user, kept until a
 * config without flags clears them.
 */
class RemoteConfigLoader(@JvmField val config: ConfigProvider, @JvmField val api: LogsApi) {
    @JvmField val isLoaded = AtomicBoolean()
    @JvmField val isLoading = AtomicBoolean()
    @JvmField val configLock = Any()
    @JvmField val flagsLock = Any()
    @JvmField var flagsLoaded = false
    @JvmField var flags: Map<String, Any?> = emptyMap()
    @JvmField var sessionRecording: Any? = null
    @JvmField var sessionReplayActive = false
    @JvmField var sessionReplayOff = false
    @JvmField var surveys: Any? = null
    @JvmField var errorTracking: Any? = null
    @JvmField var capturePerformance: Any? = null
    @JvmField var pushConfig: Map<*, *>? = null
    /** Run each time a config load ends, and each time the flags change. */
    @JvmField val loadedListeners = CopyOnWriteArrayList<Runnable>()
    @JvmField val flagsListeners = CopyOnWriteArrayList<FlagsCallback>()

    /** Hands the callback the given variants (null: the flags held); a failing callback is logged. */
    fun invokeCallback(callback: FlagsCallback?, variants: Map<String, Any?>?, errorsLoading: Boolean) {
        if (callback == null) return
        try {
            callback.onFlags(variants ?: synchronized(flagsLock) { flags }, errorsLoading)
        } catch (e: Throwable) {
            config.logger.log("Executing the feature flags callback failed: $e")
        }
    }

    fun notifyLoaded() = loadedListeners.forEach { it.run() }

    fun notifyFlagsUpdated() = flagsListeners.forEach { invokeCallback(it, null, false) }

    fun clearFlags() {
        synchronized(flagsLock) { flags = emptyMap() }
    }

    /** The recording setting: false, true, or its settings (recording on); whether recording starts. */
    fun processSessionRecording(value: Any?, fromRemote: Boolean): Boolean {
        sessionRecording = value
        return value == true || value is Map<*, *>
    }

    fun applySessionRecording(shouldStart: Boolean) {
        sessionReplayActive = shouldStart
    }

    fun processSurveys(value: Any?) {
        surveys = value
    }

    fun processErrorTracking(value: Any?, fromRemote: Boolean) {
        errorTracking = value
    }

    fun processCapturePerformance(value: Any?, fromRemote: Boolean) {
        capturePerformance = value
    }

    /** Requests the user's flags from the host, keeps them and hands them on; a failed request keeps the flags held. */
    fun loadFeatureFlags(distinctId: String, anonymousId: String?, groups: Map<String, Any?>?, callback: FlagsCallback?,
                         personProperties: Map<String, Any?>?, retried: Boolean) {
        val response = try {
            api.fetchFlags(distinctId, anonymousId, groups, personProperties)
        } catch (e: Throwable) {
            config.logger.log("Loading feature flags failed: $e")
            null
        }
        if (response == null) {
            invokeCallback(callback, null, true)
            return
        }
        val loaded = response.featureFlags.orEmpty()
        synchronized(flagsLock) {
            flags = loaded
            flagsLoaded = true
        }
        config.logger.log("Feature flags loaded: ${loaded.size}.")
        notifyFlagsUpdated()
        invokeCallback(callback, loaded, response.errorsWhileComputingFlags == true)
    }

    companion object {
        /** The push settings when the config gives them as an object, else none. */
        @JvmStatic
        fun parsePushConfig(loader: RemoteConfigLoader, push: Any?): Map<*, *>? {
            if (push != null && push !is Map<*, *>) loader.config.logger.log("Invalid push config: $push")
            return push as? Map<*, *>
        }
    }
}
