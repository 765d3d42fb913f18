/*
 * Coroutine block that builds capture targets for a stored list by passing it to
 * WindowCapturer.buildCaptureTargets, along with a fresh ViewCollector and a ViewPairMatcher bound
 * to the same controller. It returns that result in a single step and never suspends.
 */
package app.capture3;

import java.util.ArrayList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.util.AppUtils;

public final class ListCaptureTask extends coroutine.SuspendBlock implements app.contextmenu.functions.TwoArgFunction {
    public final ArrayList list;
    public final WindowCapturer controller;

    public ListCaptureTask(WindowCapturer windowCapturer, ArrayList arrayList, suspending.Resumable continuation) {
        super(2, continuation);
        this.controller = windowCapturer;
        this.list = arrayList;
    }

    @Override
    public final suspending.Resumable create(Object obj, suspending.Resumable continuation) {
        return new ListCaptureTask(this.controller, this.list, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke first creates a new task bound to the given continuation, then runs it at once
        // with Empty.INSTANCE as input. Each call therefore works on its own instance.
        return ((ListCaptureTask) create((scope.TaskScope) obj, (suspending.Resumable) obj2)).invokeSuspend(outcome.Empty.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwIfFailure(obj);
        return WindowCapturer.buildCaptureTargets(this.controller, this.list, new ViewCollector(new auth.credentials.MemoryTracker(18), 0), new ViewPairMatcher(this.controller, 0));
    }
}
