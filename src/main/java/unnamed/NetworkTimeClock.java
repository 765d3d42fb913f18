/*
 * A clock that prefers Android's network time and otherwise falls back to
 * System.currentTimeMillis. Network time is fetched at most once per 60 seconds of elapsed time,
 * and each result is stored as an anchor pairing network millis with elapsed millis. Between
 * fetches, the time is extrapolated from that anchor. anchor and lastSync are volatile and are
 * read and written without locking.
 */
package unnamed;

import android.os.SystemClock;

import java.time.Clock;
import java.util.Date;

import kotlin.Result;
import kotlin.jvm.functions.Function0;

public final class NetworkTimeClock implements ClockSource {
    public final Clock clock;
    public final Function0 timeSource;
    public final long maxAgeMillis;
    public volatile TimeAnchor anchor;
    public volatile Long lastSync;

    public NetworkTimeClock() {
        Object result;

        try {
            // If this call throws, for example where the platform lacks it, clock stays null and
            // every reading uses the system time.
            result = Result.constructor_impl(SystemClock.currentNetworkTimeClock());
        } catch (Throwable e) {
            result = Formatter.createFailure(e);
        }

        if (Result.isFailure_impl(result)) {
            result = null;
        }

        ElapsedTimeSource defaultTimeSource = ElapsedTimeSource.INSTANCE;
        this.clock = (Clock) result;
        this.timeSource = defaultTimeSource;
        this.maxAgeMillis = 60_000L;
    }

    @Override
    public long nowMillis() {
        Clock clock = this.clock;
        if (clock == null) {
            return System.currentTimeMillis();
        }
        long value = ((Number) this.timeSource.invoke()).longValue();
        TimeAnchor anchor = this.anchor;
        // For example, an anchor taken at elapsed 10000 has expired by elapsed 75000, because
        // 65000 is at least 60000.
        boolean expired = anchor == null || value - anchor.elapsedMillis >= this.maxAgeMillis;
        Long sync = this.lastSync;
        boolean needsSync = sync == null || value - sync.longValue() >= this.maxAgeMillis;
        // Ask the network clock again only when the anchor is stale and no recent attempt was made
        if (expired && needsSync) {
            // The attempt time is recorded before the fetch, so a failing network clock is retried
            // only after another 60 seconds. In between, readings are extrapolated or fall back to
            // system time.
            this.lastSync = Long.valueOf(value);
            Object result;
            try {
                result = Result.constructor_impl(Long.valueOf(clock.millis()));
            } catch (Throwable th) {
                result = Formatter.createFailure(th);
            }

            Long networkMillis = (Long) (Result.isFailure_impl(result) ? null : result);

            if (networkMillis != null) {
                // Elapsed time is read again after the fetch, so the anchor pairs the network
                // value with a point close to when that value arrived.
                this.anchor = new TimeAnchor(networkMillis.longValue(), ((Number) this.timeSource.invoke()).longValue(), 3);
                return networkMillis.longValue();
            }
        }

        TimeAnchor anchor3 = this.anchor;
        long l;
        if (anchor3 != null) {
            // For example, an anchor of network 1000000 at elapsed 10000, read at elapsed 40000,
            // gives 1030000.
            l = value - anchor3.elapsedMillis + anchor3.networkMillis;
        } else {
            l = System.currentTimeMillis();
        }
        return l;
    }

    @Override
    public Date dateFromOffset(int offsetSeconds) {
        // The offset is widened to long before it is multiplied, so large offsets do not overflow
        // int, and a negative offset gives a past date.
        Date date = new Date(offsetSeconds * 1000L + nowMillis());
        return date;
    }

    @Override
    public Date now() {
        Date date = new Date(nowMillis());
        return date;
    }

    @Override
    public long nanoTime() {
        return System.nanoTime();
    }
}
