/*
 * Marks an inbox message as unopened from a parameter map: the "message" entry is read as a map,
 * the bound holder's inbox is looked up, and the map is converted to an InboxMessage before the
 * inbox is updated.
 */
package unnamed;

import io.customer.messaginginapp.gist.data.model.InboxMessage;
import io.customer.messaginginapp.gist.data.model.response.InboxMessageFactory;
import io.customer.messaginginapp.inbox.NotificationInbox;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MarkMessageUnopenedAction extends FunctionReferenceBase implements Function1 {
    public MarkMessageUnopenedAction(int arity, int flags, Class owner, Object boundReceiver, String name, String signature) {
        super(arity, flags, owner, boundReceiver, name, signature);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Map params = (Map) obj;
        ChannelHolder receiver = (ChannelHolder) this.receiver;
        Map parameterMap = null;
        if (params.containsKey("message")) {
            Object messageValue = params.get("message");
            // A value that isn't a map is treated as missing.
            if (!(messageValue instanceof Map)) {
                messageValue = null;
            }
            parameterMap = (Map) messageValue;
        }
        NotificationInbox notificationInboxImplementation = receiver.getInbox();
        // The inbox check comes first, so a missing inbox is reported even when the message data
        // is also bad.
        if (notificationInboxImplementation != null) {
            if (parameterMap != null) {
                InboxMessage inboxMessage = InboxMessageFactory.INSTANCE.fromMap(parameterMap);
                if (inboxMessage != null) {
                    notificationInboxImplementation.markMessageUnopened(inboxMessage);
                    return Unit.INSTANCE;
                }
            }
            // Reached for a missing map or one the factory can't convert; the call then returns
            // null rather than Unit.
            DebugLogger.logWithPrefix(parameterMap, "Invalid message data: ");
            return null;
        }
        SdkLogMessage.throwIllegalState("Notification Inbox is not available. Ensure CustomerIO SDK is initialized.");
        return null;
    }
}
