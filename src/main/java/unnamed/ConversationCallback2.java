/*
 * Function0 that casts source to UserMessageItem, hands its message's part to callback and returns
 * Unit. Both branches of the kind switch run the same code, so kind does not change the outcome. A
 * source of another ListItem type throws ClassCastException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConversationCallback2 implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final ListItem source;

    public ConversationCallback2(Function1 callback, ListItem source, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                io.intercom.android.sdk.models.j part = ((UserMessageItem) this.source).message.part;
                this.callback.invoke(part);
                return Unit.INSTANCE;
            default:
                io.intercom.android.sdk.models.j part2 = ((UserMessageItem) this.source).message.part;
                this.callback.invoke(part2);
                return Unit.INSTANCE;
        }
    }
}
