/*
 * Resume point for a suspended ScrollSnapshot.emit call: on resumption it keeps the delivered
 * result, sets the top bit of label and calls owner.emit again with a null value and itself.
 */
package app.bridge3;

import app.coroutines.Continuation;

import app.continuation.BaseContinuation;

import app.camera.ScrollSnapshot;

public final class EmitContinuation extends BaseContinuation {
    public Object result;
    public int label;
    public final ScrollSnapshot owner;

    public EmitContinuation(ScrollSnapshot scrollSnapshot, Continuation continuation) {
        super(continuation);
        this.owner = scrollSnapshot;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
