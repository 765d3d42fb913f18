package app.bridge.dispatch

import android.content.Context
import android.os.Debug
import android.os.SystemClock
import app.log.AnrReportListener
import app.handler.ExceptionJson
import app.session2.AnrRecorded
import app.session2.AnrTicker
import app.session2.CaughtExceptionRecorded
import app.session2.CheckpointManager
import app.session2.EventConfig
import app.session2.EventLogged
import app.session2.EventStatistics
import app.session2.EventStore
import app.session2.GestureTaps
import app.session2.RageClickConfig
import app.session2.RageTapDetector
import app.session2.ScreenTagging
import app.session2.InternalEventLogged
import app.session2.SessionEvent
import app.session2.VideoSettings
import com.uxcam.UXCam
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject
import unnamed.SessionRegistry

/**
 * The session's event recorder: the app's events, the SDK's internal events and caught exceptions
 * go onto the running session's timeline (EventStore) under the limits of the verified settings
 * (EventConfig). The event roles of the merged MultiTaskHelper, moved out (it delegates here).
 */
object EventRecorder {
    @JvmField
    val store: EventStore = SessionEvent.store()

    /** The event limits a verified session's settings carry; none before a verification. */
    @JvmField
    @Volatile
    var config: EventConfig? = null

    @JvmField
    val statistics = EventStatistics().also { EventStatistics.INSTANCE_REF.set(it) }

    /** The rage tap settings a verified session's settings carry (3 taps, 500 ms, 50 px unless they say). */
    @JvmField
    @Volatile
    var rageClickConfig: RageClickConfig = RageClickConfig.DEFAULT

    /** The video settings a verified session's settings carry (the recorder's frame interval); the defaults before. */
    @JvmField
    @Volatile
    var videoSettings: VideoSettings = VideoSettings()

    /** The filter rules a verified session's settings carry (the crash handler reads the crash rules). */
    @JvmField
    @Volatile
    var filters: org.json.JSONArray? = null

    /** The running session's taps and its rage tap detector. */
    @JvmField
    @Volatile
    var taps: GestureTaps? = null

    /** The running session's ANR ticker, when its settings ask for one. */
    @JvmField
    @Volatile
    internal var anrTicker: AnrTicker? = null

    private var sessionId: String? = null

    /**
     * The running session, or null. A session seen for the first time (the state machine asks as the session
     * reaches Running) starts a new timeline: its times count from now and its data file goes to the session's folder.
     */
    @Synchronized
    fun runningSession(): String? {
        val state = UXCam.lifecycle().stateView.value
        val id = if (state.isRunning() && config != null) state.sessionId() else null
        if (id != null && id != sessionId) {
            sessionId = id
            store.clear()
            store.startedAtMs = SystemClock.elapsedRealtime()
            store.directory = SessionRegistry.root?.let { File(it, id) }
            // the timeline's data file is written every 50 facts or 2 minutes
            CheckpointManager.instance.getAndSet(CheckpointManager())?.scheduledTask?.cancel(false)
            CheckpointManager.instance.get().startCheckpoints()
            // the detector takes the time window in seconds, e.g. 500 ms becomes 0.5
            val rage = rageClickConfig
            taps = GestureTaps(store, RageTapDetector(rage.minTapCount, rage.minTimeIntervalMs / 1000.0f, rage.minDistancePx))
            // the screen in front is tagged for the new session; tags buffered while it started are replayed
            ScreenTagging.coordinator.startSession(SystemClock.elapsedRealtime(), id)
            // ANR detection (the session start's step 10), skipped while a debugger is attached; both
            // ANR settings must be positive. The previous session's ticker ends.
            anrTicker?.let { it.running = false; it.interrupt() }
            anrTicker = null
            val settings = config!!
            if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger() && settings.anrTickerFrequencyMs > 0 && settings.anrMinTimeMs > 0) {
                anrTicker = AnrTicker(settings.anrTickerFrequencyMs, settings.anrMinTimeMs).also {
                    it.listener = AnrReportListener
                    it.isDaemon = true
                    it.start()
                }
            }
        }
        return id
    }

    fun relativeTime(): Long = store.relativeTimeUs()

    /**
     * A verification's settings, as the session's settings step applies them: the log level goes to the
     * app's preferences (the debug log's level); the rage tap settings ("rage": [taps, window ms, radius px])
     * each default to 3, 500, 50, the radius at most 200, and without them the defaults hold; so do the video
     * settings (frameIntervalMs, secureVideo) that the session's recorder is set up from.
     */
    @JvmStatic
    fun applySettings(context: Context, logLevel: Int?, settings: JSONObject?) {
        if (logLevel != null) context.getSharedPreferences("UXCamLog", Context.MODE_PRIVATE).edit().putInt("logLevel", logLevel).apply()
        val rage = settings?.optJSONArray("rage")
        videoSettings = VideoSettings(settings?.optInt("frameIntervalMs", 0) ?: 0, settings?.optBoolean("secureVideo", false) ?: false)
        rageClickConfig = if (rage == null) RageClickConfig.DEFAULT else RageClickConfig(rage.optInt(0, 3), rage.optInt(1, 500), minOf(rage.optInt(2, 50), 200))
    }

    /**
     * An event the app logs. A null name, no running session, the session's event limit or a
     * name over 255 UTF-8 bytes rejects it (each counted); its properties are validated.
     */
    @JvmStatic
    fun logEvent(name: String?, properties: Map<*, *>?) {
        if (name == null) {
            statistics.nullEventRejections.incrementAndGet()
            return
        }
        if (runningSession() == null) {
            Verbose.debugD({ "logEvent: no session being recorded \u2014 '$name' will be ignored" }, Verbose.LogTag.EVENT)
            statistics.noSessionRejections.incrementAndGet()
            return
        }
        val config = config!!
        if (store.events.size >= config.maxEventsPerSession) {
            Verbose.debugD({ "event [$name] rejected \u2014 event limit exceeded" }, Verbose.LogTag.EVENT)
            statistics.limitRejections.incrementAndGet()
            return
        }
        if (checkLengthUtf8(name) > 255) {
            Verbose.debugD({ "event $name rejected \u2014 name too large" }, Verbose.LogTag.EVENT)
            statistics.nameTooLargeRejections.incrementAndGet()
            return
        }
        @Suppress("UNCHECKED_CAST")
        val params = (validateParameters(properties, config) ?: HashMap<Any, Any>()) as HashMap<String, Any?>
        store.recordEvent(EventLogged(name, relativeTime().coerceAtLeast(0L), params, null))
        statistics.eventsAdded.incrementAndGet()
        CheckpointManager.instance.get()?.onTimelineFact(name)
    }

    @JvmStatic
    fun checkLengthUtf8(str: String): Int {
        return str.toByteArray(StandardCharsets.UTF_8).size
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun buildEventProperties(map: Map<*, *>?, eventConfig: EventConfig): JSONObject {
        val eventProperties = JSONObject()
        if (map != null) {
            val maxParams = eventConfig.maxParamsPerEvent
            if (map.size > maxParams) {
                eventProperties.put("_UXCam_Overload", "Too many properties in this event: ${map.size}. Limit is $maxParams.")
                return eventProperties
            }
            var i = 0
            for ((key, value) in map) {
                if (i < maxParams) {
                    val maxPropSize = eventConfig.maxPropertySize
                    if (checkLengthUtf8(key.toString()) <= maxPropSize &&
                        checkLengthUtf8(value.toString()) <= maxPropSize
                    ) {
                        eventProperties.put(key.toString(), value.toString())
                    }
                }
                i++
            }
        }
        return eventProperties
    }

    // A null map gives null. Over the limit, the result holds only the overload marker and the
    // overload counter is incremented.
    @JvmStatic
    fun validateParameters(
        map: Map<*, *>?,
        eventConfig: EventConfig
    ): HashMap<Any, Any>? {
        if (map == null) return null

        val maxParams = eventConfig.maxParamsPerEvent
        val maxPropSize = eventConfig.maxPropertySize

        val validated = HashMap<Any, Any>()

        // Global cap — reject entire event
        if (map.size > maxParams) {
            val msg =
                "Too many properties in this event: ${map.size}. Limit is $maxParams."
            validated["_UXCam_Overload"] = msg
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(msg, Verbose.LogLevel.INFO, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            statistics.truncatedEvents.incrementAndGet()
            return validated
        }

        var index = 0
        for ((key, value) in map) {

            // A null key is skipped before index++, so it does not count toward the limit. A
            // null value is kept as "".
            if (key == null) continue
            val safeValue = value ?: ""

            if (index >= maxParams) {
                // Overflow drop
                val tag = Verbose.LogTag.EVENT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "ParameterValidation [$key : $safeValue] dropped \u2014 param limit exceeded",
                            Verbose.LogLevel.WARNING, tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                statistics.recordParameterDrop("limit")
            } else if (checkLengthUtf8(key.toString()) > maxPropSize) {
                val tag = Verbose.LogTag.EVENT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "ParameterValidation [$key : $safeValue] dropped \u2014 key too large",
                            Verbose.LogLevel.WARNING, tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                statistics.recordParameterDrop("key_too_large")
            } else if (checkLengthUtf8(safeValue.toString()) > maxPropSize) {
                val tag = Verbose.LogTag.EVENT
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal(
                            "ParameterValidation [$key : $safeValue] dropped \u2014 value too large",
                            Verbose.LogLevel.WARNING, tag
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                statistics.recordParameterDrop("value_too_large")
            } else {
                validated[key.toString()] = safeValue
            }
            index++
        }

        return validated
    }

    fun logInternalEvent(name: String, relativeTs: Long, props: HashMap<String, Any?>, activityName: String?) {
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                // Negative timestamps are clamped to 0 and divided by 1e6, e.g. 2_500_000 logs as
                // 2.5.
                Verbose.Companion.logInternal(
                    "internal event: ${(if (relativeTs < 0L) 0L else relativeTs) / 1E06} params: $props",
                    Verbose.LogLevel.DEBUG, tag
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val timestamp = if (relativeTs < 0L) 0L else relativeTs
        val activity: String?
        if (activityName == null) {
            val candidate = props["activity"] as? String
            activity = if (candidate != null && candidate.length > 0) candidate else null
        } else {
            activity = activityName
        }
        store.recordEvent(InternalEventLogged(name, timestamp, props, activity))
    }

    /**
     * A caught exception the app reports: its name, message and call stack go onto the timeline
     * with the app's properties (UxCamHelper's logException, moved here).
     */
    @JvmStatic
    fun logException(exception: Throwable, map: Map<String, String>?) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("exception", ExceptionJson.throwableToJson(exception))
            recordCaughtException("", jSONObject, map)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** An ANR that the ticker reported goes onto the running session's timeline; with none it is ignored. */
    fun recordAnr(eventProperties: JSONObject) {
        if (runningSession() == null) {
            Verbose.debugD({ "recordAnr: no session being recorded \u2014 ANR will be ignored" }, Verbose.LogTag.DEFAULT)
            return
        }
        var safeProps: JSONObject = eventProperties
        try {
            // Same copy as in recordCaughtException, done for the same reason.
            safeProps = JSONObject(eventProperties.toString())
        } catch (unused: JSONException) {
        }
        store.recordEvent(AnrRecorded(relativeTime(), safeProps))
    }

    /**
     * A null name or no running session records nothing. Past the per-session event limit, or with
     * a name over 255 UTF-8 bytes, the event is still recorded but with empty properties.
     */
    fun recordCaughtException(name: String?, eventProperties: JSONObject, captureConfig: Map<*, *>?) {
        if (name == null) {
            return
        }
        if (runningSession() == null) {
            val tag = Verbose.LogTag.EVENT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "recordCaughtException: no session being recorded \u2014 '$name' will be ignored",
                        Verbose.LogLevel.DEBUG, tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        val config: EventConfig = config!!
        val sessionStore = store
        val properties: JSONObject
        if (sessionStore.events.size >= config.maxEventsPerSession) {
            val tag = Verbose.LogTag.EVENT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "caughtException [$name] properties skipped \u2014 event limit exceeded",
                        Verbose.LogLevel.DEBUG, tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            properties = JSONObject()
        } else if (checkLengthUtf8(name) <= 255) {
            properties = try {
                buildEventProperties(captureConfig, config)
            } catch (e: JSONException) {
                JSONObject()
            }
        } else {
            val tag = Verbose.LogTag.EVENT
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                        "caughtException $name properties skipped \u2014 name too large",
                        Verbose.LogLevel.DEBUG, tag
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            properties = JSONObject()
        }
        try {
            val relativeTs: Long = relativeTime()
            if (name.length > 0) {
                eventProperties.put("name", name)
            }
            eventProperties.put("properties", properties)
            eventProperties.put("screen", sessionStore.currentScreen())
            eventProperties.put("timeStamp", System.currentTimeMillis())
            eventProperties.put("timeline", (if (relativeTs >= 0L) relativeTs else 0L) / 1E06)
            var safeProps: JSONObject = eventProperties
            try {
                // Round-tripping through a string yields a separate object, so later changes to
                // the caller's JSON do not alter the recorded event. If parsing fails, the
                // original is kept.
                safeProps = JSONObject(eventProperties.toString())
            } catch (unused: JSONException) {
            }
            sessionStore.recordEvent(CaughtExceptionRecorded(relativeTs, safeProps))
        } catch (e7: JSONException) {
            e7.printStackTrace()
        }
    }

    /**
     * A crash recorded in the running session without stopping it (the crash handler's path when
     * little memory is left): the session's data file gets the timeline with the crash. False with
     * no running session.
     */
    @JvmStatic
    fun recordCrash(message: String, crash: JSONObject): Boolean {
        if (runningSession() == null) return false
        val dir = store.directory ?: return false
        val data = store.timeline(relativeTime()).toJson()
            .put("crashData", JSONObject().put("message", message).put("stackTrace", crash.toString()))
        app.session2.DataArtifactWriter.writeDataArtifact(data.toString(), File(dir, "data.txt"), false)
        return true
    }
}
