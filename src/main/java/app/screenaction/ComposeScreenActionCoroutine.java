/*
 * Wraps one call to the radiography fork's compose screen-action lookup in a suspendable
 * two-argument lambda, so that a coroutine scope can run it for a single touch event. invoke
 * builds a fresh copy bound to the continuation it is given, using create, and then runs
 * invokeSuspend with Unit, which performs the lookup for the stored touch event.
 */
package app.screenaction;

import app.util.AppUtils;

import com.uxcam.screenaction.compose.RadiographyFork;

import concurrency.CoroutineScope;

import continuations.SuspendLambda;

import coroutines.Continuation;

import app.contextmenu.functions.TwoArgFunction;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import lang.Unit;

import touch.TouchEvent;

public final class ComposeScreenActionCoroutine extends SuspendLambda implements TwoArgFunction {
    public final RadiographyFork radiographyFork;
    public final TouchEvent touchEvent;
    public final List items;

    public ComposeScreenActionCoroutine(RadiographyFork radiographyFork, TouchEvent touchEvent, List list, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation);
        this.radiographyFork = radiographyFork;
        this.touchEvent = touchEvent;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets its own instance carrying the same fork, touch event and list, bound to
        // the new continuation; the obj argument is not kept.
        return new ComposeScreenActionCoroutine(this.radiographyFork, this.touchEvent, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComposeScreenActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        // The lookup is given null as its first argument and the stored touch event as its second.
        this.radiographyFork.getComposeScreenAction(null, this.touchEvent);
        return null;
    }
}
