package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Takes what one of the overlay manager's collectors reads (index 0: the hub state, 1: the hidden
 * conversations, 2: the messenger settings, 3: the session) and re-runs the manager on the UI thread.
 */
public final class EventConsumer implements FlowCollector<Object> {
    public final InAppOverlayManager manager;
    public final int index;

    public EventConsumer(InAppOverlayManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        manager.handler.post(manager::refresh);
        return Unit.INSTANCE;
    }
}
