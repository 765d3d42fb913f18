/*
 * Continuation state for a suspended call to BackgroundPushWorker.doWork: it keeps the resumed
 * result and the step label, and on resumption hands itself back to doWork so that call picks up
 * where it stopped.
 */
package unnamed;

import io.customer.customer_io.messagingpush.BackgroundPushWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BackgroundPushWorkerContinuation extends ContinuationImpl {
    /**
     * Value delivered to invokeSuspend, stored before doWork is re-entered.
     */
    public Object result;
    public int label;
    public final BackgroundPushWorker worker;

    public BackgroundPushWorkerContinuation(BackgroundPushWorker worker, Continuation completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the continuation as resumed for doWork
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
