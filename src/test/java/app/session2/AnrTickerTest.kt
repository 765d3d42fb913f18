/*
 * Starts an AnrTicker on a thread of its own and holds the main thread twice, for 150 ms and for
 * 900 ms, expecting a report only for the longer hold. Reports reach a blocking queue through the
 * listener, and holdMainThreadThenRun polls that queue for up to a second while idling the main
 * looper.
 */
package app.session2

import android.os.Looper
import android.util.Pair
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnrTickerTest {
    private val reports = LinkedBlockingQueue<kotlin.Pair<Pair<*, *>?, Long>>()

    /**
     * The sleep blocks the main looper; idling it afterwards lets the ticker's posted work run so
     * that its report, if any, can arrive.
     */
    private fun holdMainThreadThenRun(ms: Long): kotlin.Pair<Pair<*, *>?, Long>? {
        Thread.sleep(ms)
        val deadline = System.currentTimeMillis() + 1000L
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            reports.poll(10L, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    @Test
    fun aMainThreadHeldLongerThanTheTimeoutIsReportedWithItsStackAndAShortHoldIsNot() {
        // the UI thread is the one thread named "main", as on a device
        Thread.getAllStackTraces().keys.filter { it.name == "main" }.forEach { it.name = "launcher-main" }
        Thread.currentThread().name = "main"
        val ticker = AnrTicker(50, 400)
        ticker.listener = PairTimeListener { data, ms -> reports.add(data to ms) }
        ticker.start()
        try {
            assertNull(holdMainThreadThenRun(150))
            val (data, ms) = holdMainThreadThenRun(900)!!
            // The reported hold must be above 400, the ticker's second argument, and within the
            // 900 ms sleep plus the polling time.
            assertTrue("held $ms ms", ms in 401..1500)
            // The report's first element is a JSON array of threads; its first entry is the main
            // thread, whose backtrace still shows this helper.
            val thread = (data!!.first as JSONArray).getJSONObject(0)
            assertEquals("main", thread.getString("title"))
            assertTrue(thread.getJSONArray("backtrace").toString().contains("holdMainThreadThenRun"))
        } finally {
            // Clearing running and interrupting the thread stop the ticker, so it doesn't keep
            // watching after the test ends.
            ticker.running = false
            ticker.interrupt()
        }
    }
}
