/*
 * Forwards each of the four in-app message callbacks to the delegate as an event name and a map of
 * values. The event name is always the callback's own name. Every map carries the message's
 * messageId and deliveryId, and the action callback adds actionValue and actionName. The delegate
 * runs inside the callback itself, on whatever thread calls the listener.
 */
package unnamed;

import io.customer.messaginginapp.type.InAppEventListener;
import io.customer.messaginginapp.type.InAppMessage;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

/**
 * The customer_io plugin's in-app event listener: each event of the in-app module goes to Dart by its
 * name, with the message's ids. Moved out of the merged MultiTypeHolder (its InAppEventListener role);
 * delegate is the plugin's call to Dart.
 */
public final class InAppEventRelay implements InAppEventListener {
    public final Function2<String, Map<String, Object>, Unit> delegate;

    public InAppEventRelay(Function2<String, Map<String, Object>, Unit> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void errorWithMessage(InAppMessage inAppMessage) {
        // getClass() throws NullPointerException on a null message, so the delegate is never
        // called with one.
        inAppMessage.getClass();
        Function2<String, Map<String, Object>, Unit> callback = this.delegate;
        callback.invoke("errorWithMessage", MapsKt.mapOf(new Pair[]{new Pair("messageId", inAppMessage.getMessageId()), new Pair("deliveryId", inAppMessage.getDeliveryId())}));
    }

    @Override
    public void messageActionTaken(InAppMessage inAppMessage, String value, String name) {
        // Each of the three arguments is checked the same way; if any one is null, nothing is
        // sent.
        inAppMessage.getClass();
        value.getClass();
        name.getClass();
        Function2<String, Map<String, Object>, Unit> callback = this.delegate;
        // The parameters arrive as value then name and map to actionValue then actionName;
        // swapping them would swap what Dart receives.
        callback.invoke("messageActionTaken", MapsKt.mapOf(new Pair[]{new Pair("messageId", inAppMessage.getMessageId()), new Pair("deliveryId", inAppMessage.getDeliveryId()), new Pair("actionValue", value), new Pair("actionName", name)}));
    }

    @Override
    public void messageDismissed(InAppMessage inAppMessage) {
        inAppMessage.getClass();
        Function2<String, Map<String, Object>, Unit> callback = this.delegate;
        callback.invoke("messageDismissed", MapsKt.mapOf(new Pair[]{new Pair("messageId", inAppMessage.getMessageId()), new Pair("deliveryId", inAppMessage.getDeliveryId())}));
    }

    @Override
    public void messageShown(InAppMessage inAppMessage) {
        inAppMessage.getClass();
        Function2<String, Map<String, Object>, Unit> callback = this.delegate;
        callback.invoke("messageShown", MapsKt.mapOf(new Pair[]{new Pair("messageId", inAppMessage.getMessageId()), new Pair("deliveryId", inAppMessage.getDeliveryId())}));
    }
}
