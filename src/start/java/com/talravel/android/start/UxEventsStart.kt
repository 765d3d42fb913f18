package com.talravel.android.start

import android.app.Activity
import app.bridge.dispatch.EventRecorder
import app.session2.CheckpointManager
import app.session2.EventConfig
import com.uxcam.UXCam
import org.json.JSONObject
import unnamed.CrashHandler
import unnamed.SessionRegistry
import java.io.File
import java.io.PrintStream
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import org.robolectric.Shadows
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The session recording SDK's events and timeline from the start (`uxevents ...` lines; README
 * "Session recording SDK, part 2", events and timeline).
 */
object UxEventsStart {
    private var opened: ActivityController<out Activity>? = null

    /** The running session's screens on its timeline: name, then the session time it appeared at (s). */
    private fun screens(): String {
        EventRecorder.runningSession() ?: return "no session records screens"
        return EventRecorder.store.screens.filter { it.id != 0L }.joinToString { "${it.name}@${it.startUs / 1000000.0}" }
    }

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
                // the filter rules (the crash handler reads the crash rules)
                EventRecorder.filters = json.optJSONArray("filters")
                CrashHandler.captureCrashFlag = null
                // the log level and the rage tap settings, through the SDK's settings step
                EventRecorder.applySettings(activity, if (json.has("logLevel")) json.getInt("logLevel") else null, json)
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
            // the app's own crash reporter, installed before the SDK's start (which chains to it)
            "apphandler" -> Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                out.println("app's crash handler: ${thread.name} ${e.javaClass.simpleName}: ${e.message}")
            }.also { out.println("app's crash handler installed") }
            // a worker thread of the app throws an exception nobody catches
            "crash" -> {
                val id = UXCam.lifecycle().stateView.value.sessionId()
                Thread({ throw IllegalStateException(words.getOrElse(1) { "crash" }) }, "worker").apply { start(); join() }
                out.println("session: ${UXCam.lifecycle().stateView.value}")
                val folder = id?.let { File(SessionRegistry.root, it) }
                val data = folder?.listFiles { f -> f.name.startsWith("data.") }?.firstOrNull()
                out.println(when {
                    folder == null -> "no session"
                    !folder.exists() -> "session $id dropped"
                    data == null -> "no data file"
                    else -> "${data.name}: crashData " + JSONObject(data.readText()).optJSONObject("crashData")?.let {
                        JSONObject(it.getString("stackTrace")).getJSONObject("exception").toString().take(160)
                    }
                })
            }
            // an activity of the app opens: the one in front pauses, the new one resumes, then the old one stops;
            // the SDK tags its screen
            "open" -> {
                val previous = opened?.pause()
                opened = Robolectric.buildActivity(when (words.getOrNull(1)) {
                    "checkout" -> CheckoutActivity::class.java
                    "shop" -> ShopActivity::class.java
                    else -> HomeActivity::class.java
                }).setup()
                opened!!.windowFocusChanged(true)
                previous?.stop()
                out.println("screens: ${screens()}")
            }
            // the developer names the screen in front
            "tagscreen" -> {
                UXCam.tagScreenName(line.trim().substringAfter(' '))
                out.println("screens: ${screens()}")
            }
            // the user's finger touches the screen of the activity in front at each point X,Y in turn (down, then
            // up 50 ms later; GAP ms more between touches, default 0); the detector confirms a lone tap after its
            // double-tap timeout
            "touch" -> {
                val window = opened?.get()?.window ?: return out.println("error: no activity open")
                val args = line.trim().split(Regex("\\s+")).drop(1)
                val gap = args.firstOrNull { it.startsWith("gap=") }?.substring(4)?.toLong() ?: 0L
                val looper = Shadows.shadowOf(Looper.getMainLooper())
                for (point in args.filter { ',' in it }) {
                    val (x, y) = point.split(',').map { it.toFloat() }
                    val down = SystemClock.uptimeMillis()
                    window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
                    looper.idleFor(Duration.ofMillis(50))
                    window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
                    looper.idleFor(Duration.ofMillis(gap))
                }
                looper.idleFor(Duration.ofMillis(400))
                out.println("gestures: ${EventRecorder.store.getGestureEvents().map { "${it.gesture.gesture}@${it.gesture.x},${it.gesture.y}" }}")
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

/** The app's screens the start opens: a home screen and a checkout screen, each a list of two buttons. */
open class HomeActivity : Activity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(android.widget.Button(context).apply { text = "Buy" }, android.widget.LinearLayout.LayoutParams(400, 200))
            addView(android.widget.Button(context).apply { text = "Cancel" }, android.widget.LinearLayout.LayoutParams(400, 200))
        })
    }
}

class CheckoutActivity : HomeActivity()

/** The app's shop screen: a FragmentActivity that shows its product fragment. */
class ShopActivity : androidx.fragment.app.FragmentActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(android.widget.FrameLayout(this).apply { id = CONTAINER })
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(CONTAINER, ProductFragment()).commit()
    }

    private companion object { const val CONTAINER = 1 }
}

class ProductFragment : androidx.fragment.app.Fragment() {
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
        android.widget.Button(inflater.context).apply { text = "Add to cart" }
}
