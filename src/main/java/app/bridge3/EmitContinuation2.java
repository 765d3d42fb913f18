/*
 * Resume point for a suspended ScrollSnapshot.emit call: when resumed it stores the delivered
 * result, sets the top bit of label and re-enters owner.emit with a null value and itself.
 */
package app.bridge3;

import app.coroutines.Continuation;

import app.continuation.BaseContinuation;

import app.camera.ScrollSnapshot;

public final class EmitContinuation2 extends BaseContinuation {
    public Object result;
    public int label;
    public final ScrollSnapshot owner;

    public EmitContinuation2(ScrollSnapshot scrollSnapshot, Continuation continuation) {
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
