/*
 * Passes each event to the owner's current eventTarget, and drops it silently when that target is
 * null.
 */
package unnamed;

public final class EventForwarder implements EventListener {
    public final AnalyticsState owner;

    public EventForwarder(AnalyticsState owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatchEvent(Event event) {
        // Read on every dispatch, so a target set or cleared later on the owner takes effect at
        // once.
        EventTarget target = this.owner.eventTarget;
        if (target != null) {
            target.dispatch(event);
        }
    }
}
