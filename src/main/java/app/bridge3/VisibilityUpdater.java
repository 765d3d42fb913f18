/*
 * Suspend lambda that, when run, reads the current InboxState and sets expanded to FALSE unless
 * the inbox is visible and active is true. It only ever clears the flag and never sets it to true.
 */
package app.bridge3;

import app.base.Unit;

import app.coroutines.Continuation;

import app.continuation.SuspendLambda;

import app.contextmenu.functions.TwoArgFunction;

import app.util.AppUtils;

import app.scope.CoroutineScope;

import io.customer.messaginginapp.inbox.data.InboxVisibility;

import app.runtime.StateRef;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class VisibilityUpdater extends SuspendLambda implements TwoArgFunction {
    public final boolean active;
    public final StateRef state;
    public final StateRef expanded;

    public VisibilityUpdater(boolean active, StateRef state, StateRef expanded, Continuation continuation) {
        super(2, continuation);
        this.active = active;
        this.state = state;
        this.expanded = expanded;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the three captured fields onto a fresh instance bound to the given continuation;
        // the value argument is ignored.
        return new VisibilityUpdater(this.active, this.state, this.expanded, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs on a fresh copy and returns Unit whatever invokeSuspend yields.
        VisibilityUpdater updater = (VisibilityUpdater) create((CoroutineScope) scope, (Continuation) continuation);
        updater.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(result);
        float spacing = InboxComposables.defaultSpacing;
        // The stored value must be an InboxState, or the cast throws ClassCastException.
        InboxState inboxState = (InboxState) this.state.getValue();
        // Collapse unless the inbox is visible and still active
        if (!(inboxState.visibility instanceof InboxVisibility.Visible) || !this.active) {
            // Example: Visible with active false, or any other visibility with active true, both
            // set expanded to FALSE; Visible with active true leaves it as it is.
            this.expanded.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
