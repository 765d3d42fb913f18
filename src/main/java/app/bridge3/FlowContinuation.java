/*
 * Resume point for a suspended MultiStepCollector.emit call: it keeps the delivered result, sets
 * the top bit of label and re-enters owner.emit with a null value and itself.
 */
package app.bridge3;

import app.coroutines.Continuation;

import app.continuation.BaseContinuation;

import app.camera2.MultiStepCollector;

import app.flow.FlowCollector;

public final class FlowContinuation extends BaseContinuation {
    public Object result;
    public int label;
    /**
     * Not set by this class, so it starts as null.
     */
    public FlowCollector collector;
    public final MultiStepCollector owner;

    public FlowContinuation(MultiStepCollector multiStepCollector, Continuation continuation) {
        super(continuation);
        this.owner = multiStepCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
