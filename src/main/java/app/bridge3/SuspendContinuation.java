/*
 * Resume point for a suspended InboxStore.load call: on resumption it keeps the delivered result,
 * sets the top bit of label and calls owner.load again with itself.
 */
package app.bridge3;

import app.continuation.BaseContinuation;

public final class SuspendContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final InboxStore owner;

    public SuspendContinuation(InboxStore inboxStore, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.owner = inboxStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
