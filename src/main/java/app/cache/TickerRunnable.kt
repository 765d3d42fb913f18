package app.cache

import app.session2.AnrTicker

/**
 * A runnable posted to the main thread, by kind. Kind 21: the ANR ticker's tick. When the main
 * thread runs it, the time since the tick was posted is how long the main thread was held, and the
 * ticker may post (and report) again.
 */
internal class TickerRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            21 -> {
                val ticker = target as AnrTicker
                ticker.reportedMillis = System.currentTimeMillis() - ticker.lastTickMillis
                ticker.elapsedTicks = 0L
                ticker.anrReported = false
            }
        }
    }
}
