/*
 * Adapts inbox listener callbacks into named events for a single callback handler. Each callback
 * converts the inbox message to a map and sends it under the key "message". Action events also add
 * the action name and value, and each event goes to the handler with its own event name.
 */
package unnamed;

import io.customer.messaginginapp.gist.data.model.InboxMessage;
import io.customer.messaginginapp.type.InboxEventListener;

import java.util.Collections;
import java.util.Map;

public final class InboxEventForwarder implements InboxEventListener {
    public final InboxEventCallback handler;

    public InboxEventForwarder(InboxEventCallback inboxEventCallback) {
        this.handler = inboxEventCallback;
    }

    /**
     * Sends a three-entry payload under "inboxMessageActionTaken". The getClass calls reject a
     * null message, name or value before the message is converted or the handler is called.
     */
    @Override // io.customer.messaginginapp.type.InboxEventListener
    public final boolean messageActionTaken(InboxMessage inboxMessage, String str, String str2) {
        inboxMessage.getClass();
        str.getClass();
        str2.getClass();
        Pair2[] pair2Arr = new Pair2[3];
        Map mapT = InboxMessageMapper.toMap(inboxMessage);
        pair2Arr[0] = new Pair2("message", mapT);
        pair2Arr[1] = new Pair2("actionName", str);
        pair2Arr[2] = new Pair2("actionValue", str2);
        this.handler.invoke("inboxMessageActionTaken", MapBuilders.mapOf(pair2Arr));
        // Returns true on every call that reaches this point, meaning the handler has already
        // returned without throwing.
        return true;
    }

    /**
     * Sends the converted message under "inboxMessageDismissed". A null message fails at getClass
     * before the handler is called.
     */
    @Override // io.customer.messaginginapp.type.InboxEventListener
    public final void messageDismissed(InboxMessage inboxMessage) {
        inboxMessage.getClass();
        // singletonMap yields an immutable one-entry map, so the handler cannot add entries to
        // this payload.
        Map mapSingletonMap = Collections.singletonMap("message", InboxMessageMapper.toMap(inboxMessage));
        mapSingletonMap.getClass();
        this.handler.invoke("inboxMessageDismissed", mapSingletonMap);
    }

    /**
     * Sends the converted message under "inboxMessageOpened". A null message is rejected before
     * conversion.
     */
    @Override // io.customer.messaginginapp.type.InboxEventListener
    public final void messageOpened(InboxMessage inboxMessage) {
        inboxMessage.getClass();
        Map mapSingletonMap = Collections.singletonMap("message", InboxMessageMapper.toMap(inboxMessage));
        mapSingletonMap.getClass();
        this.handler.invoke("inboxMessageOpened", mapSingletonMap);
    }

    /**
     * Sends the converted message under "inboxMessageShown". It follows the same null check and
     * payload shape as the dismissed and opened events.
     */
    @Override // io.customer.messaginginapp.type.InboxEventListener
    public final void messageShown(InboxMessage inboxMessage) {
        inboxMessage.getClass();
        Map mapSingletonMap = Collections.singletonMap("message", InboxMessageMapper.toMap(inboxMessage));
        mapSingletonMap.getClass();
        this.handler.invoke("inboxMessageShown", mapSingletonMap);
    }
}
