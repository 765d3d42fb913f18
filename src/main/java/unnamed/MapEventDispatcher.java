/*
 * Posts each request, together with this listener, as a kind-0 DispatchTask on the host's handler;
 * dispatch returns before the task runs.
 */
package unnamed;

public final class MapEventDispatcher implements MapEventListener {
    public final MapEventHost dispatcher;

    public MapEventDispatcher(MapEventHost dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void dispatch(ResizedImageRequest request) {
        dispatcher.handler.post(new DispatchTask(0, this, request));
    }
}
