/*
 * Holds state for resuming worker.doWork: invokeSuspend saves the resumed value in result, sets
 * label's sign bit and calls doWork again with this object.
 */
package app.session2;

import com.uxcam.internals.sh;

public final class WorkContinuation extends Lf.c_2 {
    public Object result;
    public int label;
    public final sh worker;

    public WorkContinuation(sh worker, Jf.e_2 continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
