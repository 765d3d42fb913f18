/*
 * Suspend lambda that, when run, reports one inbox message to the onMessageShown callback and
 * completes without suspending.
 */
package app.bridge3;

import app.base.Unit;

import app.coroutines.Continuation;

import app.continuation.SuspendLambda;

import app.contextmenu.functions.OneArgFunction;
import app.contextmenu.functions.TwoArgFunction;

import app.util.AppUtils;

import app.scope.CoroutineScope;

import io.customer.messaginginapp.inbox.jist.JistInboxMessage;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MessageTapAction extends SuspendLambda implements TwoArgFunction {
    public final OneArgFunction onMessageShown;
    public final JistInboxMessage message;

    /**
     * Arity 2 matches the scope and continuation arguments of invoke; an instance built with a
     * null continuation serves as the source that create copies from.
     */
    public MessageTapAction(OneArgFunction onMessageShown, JistInboxMessage message, Continuation continuation) {
        super(2, continuation);
        this.onMessageShown = onMessageShown;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MessageTapAction(this.onMessageShown, this.message, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call works on a fresh copy, so a run never touches this instance, and the result is
        // always Unit whatever invokeSuspend returns.
        MessageTapAction action = (MessageTapAction) create((CoroutineScope) scope, (Continuation) continuation);
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(result);
        this.onMessageShown.invoke(this.message);
        return Unit.INSTANCE;
    }
}
