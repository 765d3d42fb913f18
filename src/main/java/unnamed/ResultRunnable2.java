/*
 * Runs one of two tasks that fill a shared AtomicReference. Mode 0 reads a settings value keyed by
 * the backend identity and stores it, then notifies any thread waiting on the reference. Every
 * other mode prepares the measurement session and posts a SessionTask that receives the same
 * reference. Only modes other than 1 require a non-null owner at construction.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzhc;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ResultRunnable2 implements Runnable {
    public final int mode;
    public final AtomicReference result;
    public final TaskOwner owner;

    public ResultRunnable2(TaskOwner owner, AtomicReference result, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.owner = owner;
                this.result = result;
                return;
            default:
                this.result = result;
                Objects.requireNonNull(owner);
                this.owner = owner;
                return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                AtomicReference atomicReference = this.result;
                AtomicReference result = atomicReference;
                // The result is written while holding the reference's monitor, and notify sits in
                // finally so a waiter is woken even when the fetch throws.
                synchronized (atomicReference) {
                    try {
                        TaskOwner taskOwner = this.owner;
                        BackendState backendState = (BackendState) taskOwner.backend;
                        result.set(backendState.settings.fetch(backendState.identity().toKey(), ConfigFlags.REQUEST_FLAG));
                    } finally {
                        result.notify();
                    }
                }
                return;
            default:
                TaskOwner owner = this.owner;
                MeasurementSession n = ((BackendState) owner.backend).getMeasurementSession();
                UploadFlags f = UploadFlags.of(zzhc.SGTM_CLIENT);
                AtomicReference result2 = this.result;
                // The session is initialized and checked as ready before a token is created and
                // the task is posted with it.
                n.initialize();
                n.ensureReady();
                ResultToken resultToken = n.createToken(false);
                n.post(new SessionTask(10, n, result2, resultToken, f, false));
                return;
        }
    }
}
