package com.talravel.android.start

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.util.Pair
import app.session2.AnrTicker
import app.bridge.dispatch.EventRecorder
import app.session2.PairTimeListener
import org.json.JSONArray
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import com.uxcam.internals.InitResult
import kotlinx.coroutines.runBlocking
import unnamed.ClearDelayRequest
import unnamed.DelayRequest
import unnamed.LeaseRequest
import unnamed.ResumeRequest
import unnamed.ServiceLease
import unnamed.ServiceStartingResult
import unnamed.SessionContext
import unnamed.StartingState
import java.io.File
import java.io.PrintStream
import app.session2.SdkDebugLog
import com.uxcam.UXCam
import app.log.OcclusionBridge
import app.session2.Criterion
import app.session2.EvaluationContext
import app.session2.FilterParser
import app.session2.OptOutStore
import app.session2.ShortBreak
import app.session2.ForegroundState
import app.session2.ApiService
import com.uxcam.backend.VerifyServer
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import com.uxcam.datamodel.UXConfig
import org.robolectric.shadows.ShadowLog

/**
 * The session recording SDK from the start (`uxcam ...` lines; README "Session recording SDK, part 2").
 *
 * `uxcam lifecycle VERB ...` drives the SDK's session state machine (SessionLifecycle) as the session
 * controller does, and prints what each call answers and the state it leaves.
 *
 * `uxcam anr watch INTERVAL_MS TIMEOUT_MS` starts the SDK's ANR ticker (AnrTicker) on the main
 * thread; `uxcam anr block MS` holds the main thread that long, as a hung app does, then lets it
 * run and prints the ANR the ticker reports (duration, the main thread's stack); `uxcam anr stop`.
 */
object UxcamStart {
    private var lease: ServiceLease? = null
    private val sessions = HashMap<String, SessionContext>()

    @JvmStatic
    fun call(activity: Activity, out: PrintStream, line: String) {
        val words = line.trim().split(Regex("\\s+"))
        // as the app's own start does, WorkManager is up before the SDK schedules a stopped session's upload
        CustomerIoFlutter.startWorkManager(activity)
        when (words[0]) {
            "lifecycle" -> lifecycle(activity, out, words.drop(1))
            "anr" -> anr(out, words.drop(1))
            "start", "newsession", "cancelsession", "optout", "optin", "shortbreak" -> sdk(activity, out, words)
            // the app's preferences hold a key that an earlier verification reported killed
            "activity" -> activityLine(out, words.getOrElse(1) { "" })
            // the recorded sessions waiting on the device to upload, as the verification request reports them
            "pending" -> {
                UXCam.appContext = activity.applicationContext
                out.println("pending uploads: ${UXCam.pendingUploads()}")
            }
            "killedkey" -> {
                activity.getSharedPreferences("UXCamPreferences", 0).edit().putString("killed_app_key", words.getOrNull(1)).commit()
                out.println("killed_app_key: ${words.getOrNull(1)}")
            }
            "filters" -> filters(out, line.trim().substringAfter(' '))
            // the verify server's stand-in on this machine, which refuses every request; `verifyserver requests` prints what reached it
            "verifyserver" -> verifyServer(out, words.getOrNull(1))
            "match" -> match(out, words.drop(1))
            // rects a page asks the SDK to occlude on the next frame (the WebView's JS bridge)
            "rects" -> {
                OcclusionBridge().occludeRectsOnNextFrame(line.trim().substringAfter(' '))
                out.println("pending rects: ${UXCam.pendingRects.rects}")
            }
            else -> out.println("error: unknown uxcam line: $line")
        }
    }

    /**
     * The app's calls on the SDK's facade: `start key=K [verbose=true] [debug=true]
     * [multisession=enabled|disabled]` (UXCam.startWithConfiguration with a UXConfig that carries
     * the key), `newsession` (UXCam.startNewSession), `cancelsession` (UXCam.cancelCurrentSession),
     * `optout` / `optin [nocontext]` (the user's choice, OptOutStore.setOptOut), `shortbreak true|false`.
     * Prints the SDK's log lines and the state the session is left in.
     */
    private fun sdk(activity: Activity, out: PrintStream, words: List<String>) {
        val args = words.drop(1).associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val before = ShadowLog.getLogs().size
        UXCam.appContext = activity.applicationContext
        when (words[0]) {
            "start" -> UXCam.startWithConfiguration(UXConfig.Builder(args["key"] ?: "").build().apply {
                verboseLogEnabled = args["verbose"] == "true"
                verboseDebugModeEnabled = args["debug"] == "true"
                if (args["multisession"] == "disabled") multiSessionRecordStatus = UXConfig.MultiSessionRecordStatus.DISABLED_BUT_NOT_STARTED
            })
            "newsession" -> UXCam.startNewSession()
            "cancelsession" -> UXCam.cancelCurrentSession()
            // the app allows its session a short break in the background, or not (UxCamHelper's allowShortBreak);
            // the state machine takes it on its own scope
            "shortbreak" -> ShortBreak.allowShortBreak(words.getOrNull(1) != "false").also { Thread.sleep(200) }
            // the user opts out of / into recording (UxCamHelper's setOptOut; nocontext: before the SDK has a context)
            "optout", "optin" -> {
                if (args.containsKey("nocontext")) UXCam.appContext = null
                OptOutStore.setOptOut(words[0] == "optout")
                val prefs = activity.getSharedPreferences("UXCamPreferences", 0)
                out.println("opt_out: ${if (prefs.contains("opt_out")) prefs.getBoolean("opt_out", false) else "unset"}, pending: ${OptOutStore.optOutState}")
            }
        }
        val logs = ShadowLog.getLogs()
        for (item in logs.subList(before, logs.size)) {
            if (item.tag.startsWith("UXCam")) out.println("log ${item.tag}: ${item.msg}")
        }
        printDebugLog(out)
        if (args.containsKey("multisession")) out.println("multi-session recording: ${UXCam.config().multiSessionRecordStatus}")
        out.println("state: ${UXCam.lifecycle().stateView.value}")
    }

    private var shownDebugLog: File? = null
    private var shownDebugLines = 0

    /** The entries the SDK wrote to its session's debug log since the last line (its writer appends in the background). */
    private fun printDebugLog(out: PrintStream) {
        val file = SdkDebugLog.file ?: return
        if (file != shownDebugLog) {
            shownDebugLog = file
            shownDebugLines = 0
        }
        var lines = emptyList<String>()
        for (i in 0 until 40) {
            val now = if (file.isFile) file.readLines() else emptyList()
            if (i >= 4 && now.size == lines.size) break
            lines = now
            Thread.sleep(25)
        }
        lines.drop(shownDebugLines).forEach { out.println("debug log: $it") }
        shownDebugLines = lines.size
    }

    private var opened: ActivityController<Activity>? = null

    /**
     * `activity open|close`: an activity of the app starts, or stops and ends, as the user opens or
     * leaves it; the SDK's activity tracker (registered by the start) counts them, and the session
     * hears the app going to the background and back on its own scope. Prints what it left.
     */
    private fun activityLine(out: PrintStream, verb: String) {
        val before = UXCam.lifecycle().stateView.value
        when (verb) {
            "open" -> opened = Robolectric.buildActivity(Activity::class.java).setup()
            "close" -> opened?.pause()?.stop()?.destroy().also { opened = null }
            else -> return out.println("error: unknown activity verb $verb")
        }
        val deadline = System.currentTimeMillis() + 3000
        // a new session's verification (on the listener's scope) is waited out
        while ((UXCam.lifecycle().stateView.value.let { it == before || it is StartingState }) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        out.println("foreground: ${ForegroundState.isForeground} (started activities: ${ForegroundState.startedActivityCount.get()})")
        out.println("state: ${UXCam.lifecycle().stateView.value} (delay=${UXCam.lifecycle().snapshotView.value.delay})")
    }

    private var verifyServer: VerifyServer? = null

    /** Serves the stand-in and points the SDK's setting at it, or prints the requests that reached it. */
    private fun verifyServer(out: PrintStream, verb: String?) {
        if (verb == "requests") {
            synchronized(verifyServer!!.received) {
                verifyServer!!.received.forEach { out.println("verify request: $it") }
                verifyServer!!.received.clear()
            }
            return
        }
        verifyServer = VerifyServer()
        System.setProperty(ApiService.VERIFY_URL, verifyServer!!.start(0))
        out.println("verify server: ${System.getProperty(ApiService.VERIFY_URL)}")
    }

    private var criteria: List<Criterion> = emptyList()

    /** `filters JSON`: the filter rules a verification's settings carry, parsed by the SDK. */
    private fun filters(out: PrintStream, json: String) {
        val parsed = FilterParser.parseFilters(JSONArray(json))
        @Suppress("UNCHECKED_CAST")
        criteria = parsed.criteria as List<Criterion>
        out.println("rules: ${criteria.size}, skipped: ${parsed.skippedCount}")
        criteria.forEach { out.println("rule ${it.id}: ${it.attribute} ${it.javaClass.simpleName}") }
    }

    /**
     * `match duration=S interactions=N events=a,b screens=x,y crashed=true|false`: a session as the
     * rules see it; prints whether each rule matches it.
     */
    private fun match(out: PrintStream, words: List<String>) {
        val args = words.associate { it.substringBefore('=') to it.substringAfter('=', "") }
        fun names(key: String) = args[key].orEmpty().split(',').filter { it.isNotEmpty() }.map { it.lowercase() }.toSet()
        val context = EvaluationContext(
            args["duration"]?.toInt() ?: 0, args["interactions"]?.toInt() ?: 0,
            names("events"), names("screens"), args["crashed"] == "true",
        )
        val failed = criteria.filter { !it.matches(context) }.map { it.id }
        out.println(if (failed.isEmpty()) "matches all rules" else "does not match rules $failed")
    }

    private var ticker: AnrTicker? = null
    private val anrs = LinkedBlockingQueue<String>()

    private fun anr(out: PrintStream, args: List<String>) {
        when (args.getOrElse(0) { "" }) {
            "watch" -> {
                // the device's UI thread is the one thread named "main", as the ticker looks it up
                Thread.getAllStackTraces().keys.filter { it.name == "main" }.forEach { it.name = "launcher-main" }
                Thread.currentThread().name = "main"
                ticker = AnrTicker(args[1].toInt(), args[2].toInt()).also {
                    it.listener = PairTimeListener { data: Pair<*, *>?, durationMs: Long ->
                        val threads = data?.first as JSONArray?
                        val stack = threads?.optJSONObject(0)?.optJSONArray("backtrace")
                        anrs.add("ANR: main thread held ${durationMs} ms (over ${args[2]} ms); top of stack: ${data?.second}; " +
                            "frames: ${stack?.length() ?: 0}, state: ${threads?.optJSONObject(0)?.optString("state")}")
                    }
                    // ends with the start, as the app's process would
                    it.isDaemon = true
                    it.start()
                }
                out.println("watching: interval ${args[1]} ms, timeout ${args[2]} ms")
            }
            "block" -> {
                val ms = args[1].toLong()
                // without `anr watch`, the running session's ticker (its settings' anrTickerFrequencyMs/anrMinTimeMs)
                val sessionTicker = EventRecorder.anrTicker.takeIf { ticker == null }
                if (sessionTicker != null) {
                    Thread.getAllStackTraces().keys.filter { it.name == "main" }.forEach { it.name = "launcher-main" }
                    Thread.currentThread().name = "main"
                }
                val recorded = EventRecorder.store.anrCount
                Thread.sleep(ms)
                // the main thread runs again (its looper keeps running while the start waits for a report)
                val deadline = System.currentTimeMillis() + 3L * (ticker ?: sessionTicker ?: return out.println("error: no ANR ticker runs")).intervalMillis + 1000L
                var report: String? = null
                while (report == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    report = anrs.poll(10L, TimeUnit.MILLISECONDS)
                        ?: "ANR recorded on the session's timeline (ANRs: ${EventRecorder.store.anrCount})".takeIf { EventRecorder.store.anrCount > recorded }
                }
                out.println(report ?: "no ANR reported after ${ms} ms")
            }
            "stop" -> {
                ticker?.running = false
                ticker?.interrupt()
                ticker = null
                out.println("stopped")
            }
            else -> out.println("error: unknown anr verb")
        }
    }

    private fun session(id: String): SessionContext = sessions.getOrPut(id) { SessionContext(id, "backend-$id") }

    private fun lifecycle(activity: Activity, out: PrintStream, args: List<String>) {
        // the process's machine, the one the SDK's facade drives
        val machine = UXCam.lifecycle()
        val verb = args.getOrElse(0) { "" }
        val arg = args.getOrNull(1)
        val now = args.firstOrNull { it.startsWith("t=") }?.substring(2)?.toLong() ?: SystemClock.elapsedRealtime()
        val answer: Any? = runBlocking {
            when (verb) {
                // the session asks to start; it is verified next
                "start" -> machine.startSession(arg!!)
                // what follows a verification that let the session record (behind the check)
                "verified" -> machine.verificationCompleted(session(arg!!))
                "verifyfailed" -> machine.verificationFailed(arg!!, InitResult.VERIFICATION_FAILED, "verification refused")
                // the context phase first opens the session's debug log (with what was logged before it)
                "context" -> SdkDebugLog.open(activity.applicationContext, arg!!).let { machine.contextPhaseCompleted(session(arg)) }
                "service" -> machine.requestServiceStart(session(arg!!)).also {
                    if (it is ServiceStartingResult) lease = it.lease
                }
                "ack" -> machine.ackServiceStarted(lease!!)
                "timeout" -> machine.failStuckServiceStart(arg!!)
                "stop" -> machine.stopSession(arg?.toIntOrNull())
                "stopped" -> machine.stopCompleted()
                "cancel" -> machine.beginSession(arg!!, args.getOrNull(2)?.toInt() ?: 10)
                "cancelled" -> machine.completeCancel(arg!!)
                "fail" -> machine.transitionToFailed(InitResult.INTERNAL_ERROR, arg ?: "failed")
                "delay" -> machine.recordTiming(if (arg!!.toLong() > 0) DelayRequest(arg.toLong()) else ClearDelayRequest)
                "background" -> machine.recordTiming(LeaseRequest(now))
                "foreground" -> machine.recordTiming(ResumeRequest(now))
                "touch" -> machine.recordTouch(now, arg)
                "state" -> machine.currentStatus()
                else -> "error: unknown lifecycle verb $verb"
            }
        }
        out.println("result: $answer")
        if (verb == "context") printDebugLog(out)
        out.println("state: ${machine.stateView.value}  (delay=${machine.snapshotView.value.delay}, lease=${machine.snapshotView.value.lease}, epoch=${machine.snapshotView.value.epoch})")
    }
}
