/*
 * Continuation object for a suspending call in SessionStopController, keeping the name, mutex,
 * result and label across a suspension; invokeSuspend records the resumed value and sets the top
 * bit of label before re-entering awaitStopped with this object.
 */
package app.session2;

import coroutines.BaseContinuation;
import sync.SessionMutex;

public final class SuspendStateB extends BaseContinuation {
    public SessionStopController controller;
    public String name;
    public SessionMutex mutex;
    public Object result;
    public int label;
    public final SessionStopController outer;

    public SuspendStateB(SessionStopController stopController, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.outer = stopController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.awaitStopped(null, this);
    }
}
