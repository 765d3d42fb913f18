package com.talravel.android.start

import android.app.Activity
import app.bridge.dispatch.EventRecorder
import app.session2.CheckpointManager
import app.session2.EventConfig
import app.session2.RageClickConfig
import com.uxcam.UXCam
import org.json.JSONObject
import unnamed.SessionRegistry
import java.io.File
import java.io.PrintStream

/**
 * The session recording SDK's events and timeline from the start (`uxevents ...` lines; README
 * "Session recording SDK, part 2", events and timeline).
 */
object UxEventsStart {
    @JvmStatic
    fun call(activity: Activity, out: PrintStream, line: String) {
        val words = line.trim().split(Regex("\\s+"), limit = 3)
        when (words[0]) {
            // the event limits a verified session's settings carry (behind the check: the script hands them over)
            "settings" -> {
                val json = JSONObject(words.getOrElse(1) { "{}" })
                if (SessionRegistry.root == null) SessionRegistry(activity)
                EventRecorder.config = EventConfig(json.optInt("anrTickerFrequencyMs"), json.optInt("anrMinTimeMs"),
                    json.optInt("maxEventsPerSession"), json.optInt("maxParamsPerEvent"), json.optInt("maxPropertySize"))
                // the rage tap settings: [taps, window ms, radius px], each with its default, the radius at most 200
                json.optJSONArray("rage")?.let {
                    EventRecorder.rageClickConfig = RageClickConfig(it.optInt(0, 3), it.optInt(1, 500), minOf(it.optInt(2, 50), 200))
                }
                out.println("settings: ${EventRecorder.config} ${EventRecorder.rageClickConfig}")
            }
            "log" -> {
                val props = words.getOrNull(2)?.let { JSONObject(it) }
                val map = props?.keys()?.asSequence()?.associateWith { props.get(it) }
                if (props == null) UXCam.logEvent(words.getOrNull(1)) else UXCam.logEvent(words.getOrNull(1), map)
                out.println("events: ${EventRecorder.store.events.size}  rejected/dropped: ${EventRecorder.statistics.summary.ifEmpty { "none" }}")
            }
            // the app reports an exception it caught (with properties)
            "exception" -> {
                val props = words.getOrNull(2)?.let { JSONObject(it) }
                val map = props?.keys()?.asSequence()?.associateWith { props.getString(it) }
                UXCam.logException(IllegalStateException(words.getOrElse(1) { "" }), map)
                out.println("caught exceptions: ${EventRecorder.store.timeline(EventRecorder.relativeTime()).caughtExceptions.length()}")
            }
            // the gesture detector reports a tap (or a double tap) at a screen point and session time
            "tap" -> {
                val args = line.trim().split(Regex("\\s+"))
                val t = args.firstOrNull { it.startsWith("t=") }?.substring(2)?.toFloat() ?: 0f
                val taps = EventRecorder.runningSession()?.let { EventRecorder.taps }
                if (taps == null) out.println("no session records taps")
                else {
                    taps.logGesture(if ("double" in args) 1 else 0, args[1].toFloat(), args[2].toFloat(), (t * 1000000).toLong())
                    out.println("taps in the run: ${taps.tracker?.taps?.size}")
                }
            }
            // the taps' run ends (the detector flushes it as the next, distant tap would)
            "tapsend" -> EventRecorder.taps?.tracker?.flushRageTaps().also { out.println("run ended") }
            "stats" -> out.println("stats: ${EventRecorder.statistics.toJson()}")
            "timeline" -> out.println("timeline: ${EventRecorder.store.timeline(EventRecorder.relativeTime()).toJson()}")
            // the checkpoint the manager writes after 50 facts or 2 minutes, written now: the session's data file
            "checkpoint" -> {
                CheckpointManager.instance.get()?.writeCheckpoint("script") ?: out.println("error: no session recorded")
                val file = EventRecorder.store.directory?.let { File(it, "data.txt") }
                out.println(if (file != null && file.isFile) "${file.name}: ${file.readText()}" else "no data file")
            }
            else -> out.println("error: unknown uxevents line")
        }
    }
}
