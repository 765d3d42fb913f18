/*
 * Wraps a CompleterFuture and forwards listener, get, completion and string calls to it, while
 * holding its CameraListCallback owner only weakly. Cancelling, when the delegate accepts the
 * cancel and the owner is still reachable, clears the owner's tag and future and completes the
 * owner's cancellationFuture with null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakCancelableFuture implements ObservableFuture
{
    /**
     * Weak so that this future alone does not keep the owner from being collected.
     */
    public final WeakReference ownerRef;
    public final CompleterFuture delegate;

    public WeakCancelableFuture(final CameraListCallback cameraListCallback) {
        this.delegate = new CompleterFuture(this);
        this.ownerRef = new WeakReference(cameraListCallback);
    }

    @Override
    public final void addListener(final Runnable runnable, final Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    public final boolean setException(final Throwable t) {
        return this.delegate.setException(t);
    }

    @Override
    public final boolean cancel(final boolean b) {
        // The owner is fetched before cancelling so it stays reachable for the cleanup; cleanup
        // runs only when this call actually cancelled the delegate.
        final CameraListCallback cameraListCallback = (CameraListCallback)this.ownerRef.get();
        final boolean cancel = this.delegate.cancel(b);
        if (cancel && cameraListCallback != null) {
            cameraListCallback.tag = null;
            cameraListCallback.future = null;
            cameraListCallback.cancellationFuture.set(null);
        }
        return cancel;
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        // Reads the delegate's stored value directly: the future counts as cancelled only while it
        // holds a CancelledState, not a result or failure.
        return this.delegate.value instanceof CancelledState;
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override
    public final Object get(final long n, final TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return this.delegate.get(n, timeUnit);
    }
}
