package app.events

/**
 * An event that the SDK queues for a profile: when it happened (epoch milliseconds) and whose
 * profile it belongs to.
 */
public interface TrackableEvent {
    public val timestamp: Long
    public val identifier: String
}
