/*
 * Zero-argument function that passes the stored conversation to the stored one-argument callback
 * and returns Unit, so the call can be deferred and run later.
 */
package unnamed;

import io.intercom.android.sdk.models.Conversation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConversationCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Conversation conversation;

    public ConversationCallback(Function1 callback, Conversation conversation, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.conversation = conversation;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Conversation conversation = this.conversation;
        Function1 callback = this.callback;
        // Both branches make the same call, so the stored kind does not change what happens.
        switch (i) {
            case 0:
                callback.invoke(conversation);
                return Unit.INSTANCE;
            default:
                callback.invoke(conversation);
                return Unit.INSTANCE;
        }
    }
}
