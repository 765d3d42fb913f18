/*
 * Immutable holder that binds a Flusher to an EventQueue, both set once in the constructor.
 */
package tracking;

import events.EventQueue;
import events.EventSink;

public final class FlushRequest {
    public final Flusher flusher;
    public final EventQueue eventQueue;

    public FlushRequest(Flusher flusher, EventQueue eventQueue, EventSink eventSink) {
        this.flusher = flusher;
        this.eventQueue = eventQueue;
    }
}
