/*
 * Immutable value holding five int limits for event handling: ANR ticker frequency, ANR minimum
 * time, events per session, parameters per event and property size. equals, hashCode and toString
 * all cover the same five fields, so two configs with equal numbers act as the same map key.
 */
package app.session2;

public final class EventConfig {
    public final int anrTickerFrequencyMs;
    public final int anrMinTimeMs;
    public final int maxEventsPerSession;
    public final int maxParamsPerEvent;
    public final int maxPropertySize;

    public EventConfig(int anrTickerFrequencyMs, int anrMinTimeMs, int maxEventsPerSession, int maxParamsPerEvent, int maxPropertySize) {
        this.anrTickerFrequencyMs = anrTickerFrequencyMs;
        this.anrMinTimeMs = anrMinTimeMs;
        this.maxEventsPerSession = maxEventsPerSession;
        this.maxParamsPerEvent = maxParamsPerEvent;
        this.maxPropertySize = maxPropertySize;
    }

    @Override
    public final boolean equals(Object object) {
        // Compares fields in declaration order and stops at the first difference.
        if (this == object) {
            return true;
        } else if (!(object instanceof EventConfig)) {
            return false;
        } else {
            EventConfig eventConfig = (EventConfig)object;
            if (this.anrTickerFrequencyMs != eventConfig.anrTickerFrequencyMs) {
                return false;
            } else if (this.anrMinTimeMs != eventConfig.anrMinTimeMs) {
                return false;
            } else if (this.maxEventsPerSession != eventConfig.maxEventsPerSession) {
                return false;
            } else if (this.maxParamsPerEvent != eventConfig.maxParamsPerEvent) {
                return false;
            } else {
                return this.maxPropertySize == eventConfig.maxPropertySize;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Starts from the first field times 31, folds the middle three fields through
        // SessionEvent.combineHash, then adds the last field with no further multiply. Example:
        // anrTickerFrequencyMs 100 starts the result at 3100.
        int result = Integer.hashCode(this.anrTickerFrequencyMs) * 31;
        result = SessionEvent.combineHash(this.anrMinTimeMs, result);
        result = SessionEvent.combineHash(this.maxEventsPerSession, result);
        result = SessionEvent.combineHash(this.maxParamsPerEvent, result);
        return Integer.hashCode(this.maxPropertySize) + result;
    }

    @Override
    public final String toString() {
        // "EventConfig(anrTickerFrequencyMs=..., maxPropertySize=N)".
        return new StringBuilder("EventConfig(").append("anrTickerFrequencyMs=").append(this.anrTickerFrequencyMs).append(", anrMinTimeMs=").append(this.anrMinTimeMs).append(", maxEventsPerSession=").append(this.maxEventsPerSession).append(", maxParamsPerEvent=").append(this.maxParamsPerEvent).append(", maxPropertySize=").append(this.maxPropertySize).append(')').toString();
    }
}
