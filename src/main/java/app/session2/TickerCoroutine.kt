package app.session2

import kotlinx.coroutines.delay

// Suspending bodies selected by variant: the frame ticker loop, a single tick, and a G0 job.
class TickerCoroutine(
    private val variant: Int,
    private val owner: Any,
    private var startMillis: Long = 0L,
) {
    /**
     * The variant picks the body, and owner must have the matching type or the cast throws: 0 runs
     * the ticker loop, 1 runs a single tick, and any other value runs a G0 job.
     */
    suspend fun run(): Any? {
        return when (variant) {
            0 -> runTicker(owner as FrameScheduler)
            1 -> {
                (owner as FrameScheduler).tick(startMillis)
                Unit
            }
            else -> runJob(owner as G0.f1_2, startMillis)
        }
    }

    private suspend fun runTicker(s: FrameScheduler) {
        var next = s.state()
        if (!s.running.get()) return
        // The first frame is captured right away. Later frames wait for each interval to pass.
        FrameScheduler.captureAndEncodeFrame2(s)

        while (true) {
            val interval = s.frameIntervalNs  // nsPerFrame
            next += interval

            // skip missed frames (drift correction)
            val now = s.state()
            // frameIntervalNs must be positive or this catch-up never ends. After a stall, frames
            // that were missed are skipped, not replayed in a burst.
            while (next <= now) {
                next += interval
            }

            // nanoseconds until the next frame, rounded up to milliseconds
            val delayMs = (next - now + 999_999L) / 1_000_000L
            if (delayMs > 0) delay(delayMs)

            // Running is checked after each wait, so a stop that lands during the delay stops the
            // next capture.
            if (!s.running.get()) break
            FrameScheduler.captureAndEncodeFrame2(s)
        }
    }

    private suspend fun runJob(owner: G0.f1_2, startMillis: Long): Any? {
        val y0 = owner.y0
        return G0.T0_2.a(y0, startMillis)
    }
}
