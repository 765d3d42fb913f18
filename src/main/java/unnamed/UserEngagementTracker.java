/*
 * Measures time between engagement points and records it as an "_e" event whose "_et" value is the
 * duration in ms, together with current screen info. Two timestamps start from
 * SystemClock.elapsedRealtime. Callers' now values are subtracted from them, so they need the same
 * clock base. Each successful recording moves lastEventTime and restarts the engagement timer.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

public final class UserEngagementTracker extends ServiceComponent {
    public final EngagementTimer timer;
    public long lastEventTime;
    public long lastResumeTime;

    public UserEngagementTracker(BackendState state) {
        super(state);
        this.timer = new EngagementTimer(this, (BackendState) this.service, 1);
        this.lastEventTime = SystemClock.elapsedRealtime();
        this.lastResumeTime = this.lastEventTime;
    }

    public final boolean recordEngagement(long now, boolean force, boolean skipEvent) {
        this.checkState();
        BackendState state = (BackendState) this.service;
        // When enabled, the wall-clock last-active time is persisted before the threshold check,
        // so it is written even when no event follows.
        if (state.isEnabled()) {
            PersistedConfig storage = state.storage;
            BackendState.verifyComponent(storage);
            storage.lastActiveTime.set(System.currentTimeMillis());
        }

        long duration;
        // Records only if forced or if at least 1000 ms have passed since lastEventTime. For
        // example, with lastEventTime at 10,000, a now of 10,600 is rejected unless forced.
        if (force || now - this.lastEventTime >= 1000L) {
            duration = now - this.lastEventTime;
            // When an event will be logged, the duration runs from lastResumeTime, which is then
            // reset. For example, a resume at 4,000 and a now of 12,000 gives an "_et" of 8,000.
            if (!skipEvent) {
                duration = now - this.lastResumeTime;
                this.lastResumeTime = now;
            }

            LogService log = state.log;
            BackendState.verifyLogger(log);
            log.verbose.log(duration, "Recording user engagement, ms");
            Bundle bundle = new Bundle();
            bundle.putLong("_et", duration);
            // Screen info is added to the bundle even when skipEvent suppresses the log call.
            boolean includeScreen = !state.config.isDisabled();
            ScreenTracker screenTracker = state.screenTracker;
            BackendState.verifyService(screenTracker);
            EventUtils.putScreenInfo(screenTracker.currentScreen(includeScreen), bundle, true);
            if (!skipEvent) {
                EventLogger eventLogger = state.eventLogger;
                BackendState.verifyService(eventLogger);
                eventLogger.logEvent("auto", "_e", bundle);
            }

            // lastEventTime moves only on success, so a rejected short exposure keeps accumulating
            // toward the next attempt.
            this.lastEventTime = now;
            EngagementTimer timer = this.timer;
            timer.cancel();
            // Any pending timer run is cancelled before a new one is scheduled with the configured
            // engagement interval.
            timer.schedule((Long) MeasurementFlags.engagementInterval.get(null));
            return true;
        } else {
            // The failure path updates neither timestamp nor the timer.
            LogService log = state.log;
            BackendState.verifyLogger(log);
            duration = now - this.lastEventTime;
            log.verbose.log(duration, "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
    }
}
