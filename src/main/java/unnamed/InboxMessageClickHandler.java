/*
 * Takes an argument map, reads an optional nested "message" map and an optional "actionName"
 * string, and reports a click on that message to the notification inbox held by the receiver
 * ChannelHolder. Values of the wrong type are treated as absent. It returns Unit after a tracked
 * click, and null when no inbox exists or when the message data is missing or cannot be turned
 * into an InboxMessage.
 */
package unnamed;

import io.customer.messaginginapp.gist.data.model.InboxMessage;
import io.customer.messaginginapp.gist.data.model.response.InboxMessageFactory;
import io.customer.messaginginapp.inbox.NotificationInbox;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InboxMessageClickHandler extends FunctionReferenceBase implements Function1 {
    @Override
    public final Object invoke(Object args) {
        Map it = (Map) args;
        Intrinsics.checkNotNullParameter(it, "it");
        ChannelHolder channelHolder = (ChannelHolder) this.receiver;
        channelHolder.getClass();
        // Missing keys and values of the wrong type both end up as null here, so a malformed map
        // never raises a cast error.
        Object obj = it.containsKey("message") ? it.get("message") : null;
        if (!(obj instanceof Map)) {
            obj = null;
        }
        Map messageData = (Map) obj;
        Object obj2 = it.containsKey("actionName") ? it.get("actionName") : null;
        if (!(obj2 instanceof String)) {
            obj2 = null;
        }
        String actionName = (String) obj2;
        NotificationInbox inbox = channelHolder.getNotificationInbox();
        // The inbox check comes before message parsing, so a missing inbox is reported even when
        // the message data is also bad.
        if (inbox == null) {
            DebugLogger.throwIllegalState("Notification Inbox is not available. Ensure CustomerIO SDK is initialized.");
            return null;
        }
        // For {"message": {...}, "actionName": "open"} the built message is tracked with "open";
        // without actionName, null is passed as the action.
        if (messageData != null) {
            InboxMessage message = InboxMessageFactory.INSTANCE.fromMap(messageData);
            if (message != null) {
                inbox.trackMessageClicked(message, actionName);
                return Unit.INSTANCE;
            }
        }
        // Reached both for absent message data and for data InboxMessageFactory rejects; the
        // logged value may be null.
        ErrorLogger.logValue(messageData, "Invalid message data: ");
        return null;
    }

    public InboxMessageClickHandler(int i, int i2, Class cls, Object obj, String str, String str2) {
        super(i, i2, cls, obj, str, str2);
    }
}
