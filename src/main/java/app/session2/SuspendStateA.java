/*
 * Continuation object for a suspending call in SessionController: its fields keep the controller,
 * strings, state, mutex, result and label across a suspension. invokeSuspend records the resumed
 * value and sets the top bit of label before re-entering verificationFailed with this object.
 */
package app.session2;

import com.uxcam.internals.SessionState;

import coroutines.BaseContinuation;
import sync.SessionMutex;

public final class SuspendStateA extends BaseContinuation {
    public SessionController controller;
    public String firstString;
    public SessionState state;
    public String secondString;
    public SessionMutex mutex;
    public Object result;
    public int label;
    public final SessionController outer;

    public SuspendStateA(SessionController sessionController, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.outer = sessionController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.verificationFailed(null, null, null, this);
    }
}
