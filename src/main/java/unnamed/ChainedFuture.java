/*
 * Chains two asynchronous steps. run() waits for the source future, passes its value to the
 * mapper, and carries the outcome of the future the mapper returns into this one through a
 * CompletionRunnable listener. cancel() and run() coordinate through the volatile chained field
 * and a one-slot queue, so a cancellation reaches the chained future with the caller's interrupt
 * flag whether it lands before or after that future exists. The latch opens when run() ends,
 * letting get() wait on source, then run(), then the chained future, in that order.
 */
package unnamed;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future that passes the result of a source future to an {@link AsyncFunction} and completes with
 * the future that function returns.
 */
public final class ChainedFuture extends CompleterFuture implements Runnable {
    /**
     * Holds at most one flag. cancel() enqueues only when the inner future's cancel succeeds, and
     * run() dequeues only when it finds the future already cancelled.
     */
    public final LinkedBlockingQueue<Boolean> cancelQueue = new LinkedBlockingQueue<>(1);
    /**
     * Counted down in run()'s finally block, so get() stops waiting on it once run() has returned
     * by any path.
     */
    public final CountDownLatch doneLatch = new CountDownLatch(1);

    public AsyncFunction mapper;
    public ObservableFuture source;
    public volatile ObservableFuture chained;

    public ChainedFuture(AsyncFunction mapper, ObservableFuture source) {
        this.mapper = mapper;
        // Calling getClass() throws NullPointerException at once for a null source.
        source.getClass();
        this.source = source;
    }

    /**
     * Retries take() after each interrupt and restores the thread's interrupt status once a value
     * arrives, so the interruption is kept without abandoning the take.
     */
    public static <T> T takeUninterruptibly(LinkedBlockingQueue<T> queue) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return queue.take();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (future.cancel(mayInterruptIfRunning)) {
            // Hand the flag to run(), which cancels the chained future if it is created later
            boolean interrupted = false;
            try {
                while (true) {
                    try {
                        cancelQueue.put(mayInterruptIfRunning);
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            // Read into locals because run() may clear these fields; whichever is still set is
            // cancelled with the same flag.
            ObservableFuture localSource = source;
            if (localSource != null) {
                localSource.cancel(mayInterruptIfRunning);
            }
            ObservableFuture localChained = chained;
            if (localChained != null) {
                localChained.cancel(mayInterruptIfRunning);
            }
            return true;
        }
        return false;
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        // Waits for each stage in turn, so a failure or cancellation of source or the chained
        // future is thrown from that stage's own get() before the final read.
        if (!future.isDone()) {
            ObservableFuture localSource = source;
            if (localSource != null) {
                localSource.get();
            }
            doneLatch.await();
            ObservableFuture localChained = chained;
            if (localChained != null) {
                localChained.get();
            }
        }
        return future.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (!future.isDone()) {
            if (unit != TimeUnit.NANOSECONDS) {
                // All waiting is tracked in nanoseconds so elapsed time can be subtracted; e.g. 2
                // s becomes 2,000,000,000 ns, and if source.get takes 0.5 s the latch gets the
                // remaining 1,500,000,000 ns.
                timeout = TimeUnit.NANOSECONDS.convert(timeout, unit);
                unit = TimeUnit.NANOSECONDS;
            }

            ObservableFuture localSource = source;
            if (localSource != null) {
                long now = System.nanoTime();
                localSource.get(timeout, unit);
                timeout -= Math.max(0, System.nanoTime() - now);
            }

            long now = System.nanoTime();
            boolean doneAwaitWithinTimeout = doneLatch.await(timeout, unit);
            if (!doneAwaitWithinTimeout) {
                throw new TimeoutException();
            }
            timeout -= Math.max(0, System.nanoTime() - now);

            ObservableFuture localChained = chained;
            if (localChained != null) {
                localChained.get(timeout, unit);
            }
        }
        return future.get(timeout, unit);
    }

    @Override
    public final void run() {
        try {
            Object sourceResult;
            try {
                sourceResult = Equality.getUninterruptibly(source);
            } catch (CancellationException e) {
                // The input Future has been cancelled. Cancel this one.
                cancel(false);
                return;
            } catch (ExecutionException e) {
                // The input Future has failed. Fail this one with the same cause.
                final Throwable nestedCause = e.getCause();
                CameraListCallback localToComplete = this.listener;
                if (localToComplete != null) {
                    localToComplete.setException(nestedCause);
                }
                return;
            }
            // chained is written before isCancelled is checked: either cancel() sees it and
            // cancels it directly, or this check sees the cancellation and takes the flag,
            // blocking until cancel() has queued it.
            ObservableFuture chainedResult = mapper.apply(sourceResult);
            this.chained = chainedResult;
            if (future.isCancelled()) {
                chainedResult.cancel(takeUninterruptibly(cancelQueue));
                chained = null;
                return;
            }
            chainedResult.addListener(new CompletionRunnable(this, chainedResult, false, 2), DirectExecutor.instance());
        } catch (UndeclaredThrowableException e) {
            // Set the cause of the exception as this future's exception
            CameraListCallback localToComplete = this.listener;
            if (localToComplete != null) {
                localToComplete.setException(e.getCause());
            }
        } catch (Exception e) {
            // Fail this future with the exception
            CameraListCallback localToComplete = this.listener;
            if (localToComplete != null) {
                localToComplete.setException(e);
            }
        } catch (Error e) {
            // Fail this future with the error
            CameraListCallback localToComplete = this.listener;
            if (localToComplete != null) {
                localToComplete.setException(e);
            }
        } finally {
            // Drops the mapper and source once used, then releases callers of get() waiting on the
            // latch.
            mapper = null;
            source = null;
            doneLatch.countDown();
        }
    }
}
