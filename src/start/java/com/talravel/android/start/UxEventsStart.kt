package com.talravel.android.start

import android.app.Activity
import app.bridge.dispatch.EventRecorder
import app.session2.CheckpointManager
import app.session2.EventConfig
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
                out.println("settings: ${EventRecorder.config}")
            }
            "log" -> {
                val props = words.getOrNull(2)?.let { JSONObject(it) }
                val map = props?.keys()?.asSequence()?.associateWith { props.get(it) }
                if (props == null) UXCam.logEvent(words.getOrNull(1)) else UXCam.logEvent(words.getOrNull(1), map)
                out.println("events: ${EventRecorder.store.events.size}  rejected/dropped: ${EventRecorder.statistics.summary.ifEmpty { "none" }}")
            }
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
