/*
 * Detects a stalled main thread from a background thread. The thread posts a runnable to the main
 * looper and adds each sleep length to elapsedTicks. It posts again only once another thread has
 * set that counter back to zero. If the counter is still nonzero after a sleep, the main thread's
 * stack is captured as JSON into a shared static field. When reportedMillis exceeds timeoutMillis
 * and no debugger is involved, the listener receives that snapshot. The loop ends when running is
 * cleared or the thread is interrupted.
 */
package app.session2

import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.util.Pair
import app.cache.TickerRunnable
import app.log.AnrStatusLog
import com.uxcam.screenaction.log.Verbose
import org.json.JSONArray
import org.json.JSONObject

/**
 * intervalMillis is both the sleep length and the amount added to elapsedTicks on each pass.
 */
internal class AnrTicker(val intervalMillis: Int, val timeoutMillis: Int) : Thread() {
    val mainHandler = Handler(Looper.getMainLooper())
    var listener: PairTimeListener = NO_LISTENER

    /**
     * Volatile because the counter is read here and written across threads while this one sleeps.
     */
    @Volatile
    var elapsedTicks = 0L
    @Volatile
    var anrReported = false
    var lastTickMillis = 0L
    var reportedMillis = 0L
    val tickerRunnable = TickerRunnable(21, this)
    var running = true

    override fun run() {
        name = "|ANR-Ticker|"
        var delay = intervalMillis.toLong()

        while (!isInterrupted && running) {
            // Example with an interval of 500: the first pass posts and the counter reaches 500.
            // If nothing zeroes it, later passes add 500 each without posting again.
            val shouldPost = elapsedTicks == 0L
            elapsedTicks += delay
            if (shouldPost) {
                lastTickMillis = System.currentTimeMillis()
                mainHandler.post(tickerRunnable)
            }

            try {
                sleep(delay)
            } catch (e: InterruptedException) {
                return
            }

            // The counter was just raised, so with a positive interval it reads zero here only if
            // another thread reset it during the sleep. anrReported limits capture to once per
            // report.
            if (elapsedTicks != 0L && !anrReported) {
                anrReported = true
                val stacks = Thread.getAllStackTraces()
                val mainEntry = stacks.entries.find { it.key.name == "main" }

                val threadsAndStack =
                    if (mainEntry == null) {
                        JsonParsedThread(JSONArray(), "")
                    } else {
                        val jsonArray = JSONArray()
                        val thread = JSONObject()
                        thread.put("title", mainEntry.key.name)
                        thread.put("state", mainEntry.key.state)

                        val stack = mainEntry.value
                        val fmStack = JSONArray()
                        for (s in stack) fmStack.put(s.toString())

                        thread.put("backtrace", fmStack)
                        jsonArray.put(thread)
                        // The top of the stack is the first frame, or empty when the stack has no
                        // frames.
                        JsonParsedThread(jsonArray, if (stack.isEmpty()) "" else stack[0].toString())
                    }

                // The field is static, so all instances share it, and it stays null until the
                // first capture.
                lastStackTrace = Pair(threadsAndStack.threads, threadsAndStack.topOfStack)
                Verbose.debugD(AnrStatusLog(2), Verbose.LogTag.DEFAULT)
            }

            if (timeoutMillis < reportedMillis) {
                // With a debugger attached or awaited, the listener is skipped and only the flag
                // is set.
                if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
                    Verbose.debugD(AnrStatusLog(3), Verbose.LogTag.DEFAULT)
                    listener.onPairReceived(lastStackTrace, reportedMillis)
                    delay = intervalMillis.toLong()
                    anrReported = true
                    reportedMillis = 0L
                    continue
                }
                anrReported = true
            }
        }
    }

    companion object {
        val NO_LISTENER: PairTimeListener = DefaultAnrListener(0)

        @JvmStatic
        var lastStackTrace: Pair<JSONArray, String>? = null
    }
}
