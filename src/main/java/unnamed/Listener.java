/*
 * Single-method callback through which an EventPayload is delivered.
 */
package unnamed;

public interface Listener {
    void onEvent(EventPayload event);
}
