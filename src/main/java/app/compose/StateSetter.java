/*
 * Writes each value a flow emits straight into the held state and returns Unit.INSTANCE at once,
 * without suspending.
 */
package app.compose;

import core.Unit;

import coroutine.Continuation;

import runtime.CancelLocalEvent;
import runtime.SnapshotMutableState;

import flow.FlowCollector;

/**
 * Flow collector that stores every emitted value in a mutable state.
 */
public final class StateSetter
implements FlowCollector {
    public final int kind;
    public final CancelLocalEvent state;

    public StateSetter(CancelLocalEvent state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Every value of kind, including those reaching the default, leads to the same setValue
        // call. The held state must be a SnapshotMutableState, or emit throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((SnapshotMutableState) this.state).setValue(value);
                return Unit.INSTANCE;
            case 1:
                ((SnapshotMutableState) this.state).setValue(value);
                return Unit.INSTANCE;
            case 2:
                ((SnapshotMutableState) this.state).setValue(value);
                return Unit.INSTANCE;
            default:
                ((SnapshotMutableState) this.state).setValue(value);
                return Unit.INSTANCE;
        }
    }
}
