/*
 * Tracks recording time for one session with pauses subtracted. start sets elapsed, nanosecond and
 * wall-clock origins and clears the pause totals. activeMillis and elapsedMillisAt turn those
 * origins into pause-adjusted milliseconds. getMonotonicMicros hands out microsecond stamps that
 * never repeat or go backwards. Fields are volatile so other threads see fresh values, but they
 * are written one at a time, not as a unit.
 */
package app.session2

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

public class SessionClock {
    @Volatile public var active: Boolean = false
    @Volatile public var startRealtime: Long = 0L
    @Volatile public var startElapsedNanos: Long = 0L
    @Volatile public var startWallClock: Long = 0L
    /**
     * A pausedAt above zero counts as an open pause. Its running length is subtracted along with
     * pausedTotal, both in milliseconds.
     */
    @Volatile public var pausedAt: Long = 0L
    @Volatile public var pausedTotal: Long = 0L

    /** Last returned monotonic timestamp — guarantees strict ordering across concurrent callers. */
    public val lastMicros: AtomicLong = AtomicLong(Long.MIN_VALUE)

    /**
     * Monotonically increasing timestamp for event ordering.
     * Sub-microsecond calls return `lastReturned + 1`.
     */
    public fun getMonotonicMicros(): Long {
        val start = startElapsedNanos
        val candidate: Long = when {
            !active -> activeMillis() * 1_000L
            start == 0L -> activeMillis() * 1_000L
            else -> {
                val elapsedNow = SystemClock.elapsedRealtimeNanos() - start
                val raw = elapsedNow / 1_000L
                val now = SystemClock.elapsedRealtime()
                val openPause = if (pausedAt <= 0L) 0L else (now - pausedAt).coerceAtLeast(0L)
                val active = raw - (pausedTotal + openPause) * 1_000L
                if (active < 0L) 0L else active
            }
        }
        while (true) {
            val prev = lastMicros.get()
            // A candidate not above the last stamp becomes last plus one, so two calls whose
            // candidates are both 500 get 500 and 501. A lost compare-and-set retries with the new
            // last value.
            val next = maxOf(candidate, prev + 1L)
            if (lastMicros.compareAndSet(prev, next)) return if (next < 0L) 0L else next
        }
    }

    public fun elapsedMillisAt(nanos: Long): Long {
        val start = startElapsedNanos
        if (!active || start == 0L) return activeMillis()
        // Unlike activeMillis, this measures from the nanosecond origin, so the given reading is
        // compared against the same clock it came from.
        val raw = (nanos - start) / 1_000_000L
        val now = SystemClock.elapsedRealtime()
        val openPause = if (pausedAt <= 0L) 0L else (now - pausedAt).coerceAtLeast(0L)
        val active = raw - (pausedTotal + openPause)
        return if (active < 0L) 0L else active
    }

    public fun start(realtime: Long, localSessionId: String): RecordingAnchor {
        active = true
        startRealtime = realtime
        startElapsedNanos = SystemClock.elapsedRealtimeNanos()
        startWallClock = System.currentTimeMillis()
        pausedAt = 0L
        pausedTotal = 0L
        lastMicros.set(Long.MIN_VALUE)
        return RecordingAnchor(
            localSessionId = localSessionId,
            elapsedNanos = startElapsedNanos,
            elapsedMillis = startRealtime,
            wallClockMillis = startWallClock,
        )
    }

    public fun activeMillis(): Long {
        val start = startRealtime
        if (!active) return 0L
        val now = SystemClock.elapsedRealtime()
        val raw = now - start
        val openPause = if (pausedAt <= 0L) 0L else (now - pausedAt).coerceAtLeast(0L)
        val active = raw - (pausedTotal + openPause)
        return if (active < 0L) 0L else active
    }
}
