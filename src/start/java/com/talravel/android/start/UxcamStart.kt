package com.talravel.android.start

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.util.Pair
import app.session2.AnrTicker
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
import unnamed.SessionLifecycle
import unnamed.TimingState
import java.io.PrintStream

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
    private var lifecycle: SessionLifecycle? = null
    private var lease: ServiceLease? = null
    private val sessions = HashMap<String, SessionContext>()

    @JvmStatic
    fun call(activity: Activity, out: PrintStream, line: String) {
        val words = line.trim().split(Regex("\\s+"))
        when (words[0]) {
            "lifecycle" -> lifecycle(out, words.drop(1))
            "anr" -> anr(out, words.drop(1))
            else -> out.println("error: unknown uxcam line: $line")
        }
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
                Thread.sleep(ms)
                // the main thread runs again (its looper keeps running while the start waits for a report)
                val deadline = System.currentTimeMillis() + 3L * ticker!!.intervalMillis + 1000L
                var report: String? = null
                while (report == null && System.currentTimeMillis() < deadline) {
                    shadowOf(Looper.getMainLooper()).idle()
                    report = anrs.poll(10L, TimeUnit.MILLISECONDS)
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

    private fun lifecycle(out: PrintStream, args: List<String>) {
        val machine = lifecycle ?: SessionLifecycle(TimingState()).also {
            lifecycle = it
            SessionLifecycle.instance = it
        }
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
                "context" -> machine.contextPhaseCompleted(session(arg!!))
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
        out.println("state: ${machine.stateView.value}  (delay=${machine.snapshotView.value.delay}, lease=${machine.snapshotView.value.lease}, epoch=${machine.snapshotView.value.epoch})")
    }
}
