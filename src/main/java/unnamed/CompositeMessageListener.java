/*
 * Sends one incoming realtime message to every listener held by the multicaster base class.
 */
package unnamed;

import io.ably.lib.types.Message;

import java.util.ArrayList;

public final class CompositeMessageListener extends ListenerMulticaster implements MessageListener {
    public CompositeMessageListener(Object[] listeners) {
        super(listeners);
    }

    @Override
    public void onMessage(Message message) {
        ArrayList<MessageListener> entries = (ArrayList<MessageListener>) getListeners();
        for (MessageListener listener : entries) {
            // Each listener is handled on its own: a throw is logged as a warning and the loop
            // moves to the next one, so delivery to the rest still happens.
            try {
                listener.onMessage(message);
            } catch (Throwable t) {
                DispatcherProvider.warn(MessageChannel.TAG, "Unexpected exception calling listener", t);
            }
        }

    }
}
