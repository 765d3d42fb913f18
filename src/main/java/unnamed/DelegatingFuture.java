/*
 * Future that, when run, takes on its delegate's outcome through setFuture. afterDone drops the
 * delegate reference, and pendingToString describes the delegate only while it is still set.
 */
package unnamed;

/** Future that takes on the result of its delegate future when run. */
public final class DelegatingFuture extends SettableFutureBase implements Runnable {

    public ObservableFuture delegate;

    @Override
    public final void afterDone() {
        this.delegate = null;
    }

    @Override
    public final String pendingToString() {
        ObservableFuture delegate = this.delegate;
        if (delegate != null) {
            return "delegate=[" + delegate + "]";
        }
        return null;
    }

    @Override
    public final void run() {
        ObservableFuture delegate = this.delegate;
        // Does nothing once afterDone has cleared the delegate.
        if (delegate != null) {
            setFuture(delegate);
        }
    }
}
