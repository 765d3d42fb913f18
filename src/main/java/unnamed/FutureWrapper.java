/*
 * Each method here forwards unchanged to one wrapped ObservableFuture, covering listeners,
 * cancellation, waiting, status checks and toString.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureWrapper extends ForwardingFuture {

    /**
     * All state lives in the delegate and the wrapper keeps none of its own, so cancelling through
     * either object cancels both.
     */
    public final ObservableFuture delegate;

    public FutureWrapper(ObservableFuture delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        // Blocks until the delegate completes, then passes through its result or its exceptions.
        return delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
