/*
 * A Callable that runs one request against its owner's service, so it can be submitted to an
 * executor and its result collected later.
 */
package app.cache;

import android.os.Bundle;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ServiceTask implements Callable {
    public final int kind;
    public final TaskRequest request;
    public final Bundle extras;
    public final TaskOwner owner;

    public ServiceTask(TaskOwner owner, TaskRequest request, Bundle extras, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.request = request;
                this.extras = extras;
                // A null owner fails at construction rather than later, when call runs.
                Objects.requireNonNull(owner);
                this.owner = owner;
                return;
            default:
                this.request = request;
                this.extras = extras;
                Objects.requireNonNull(owner);
                this.owner = owner;
                return;
        }
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                // prepare runs before processRequest on every call, and the result is whatever
                // processRequest returns for the stored request and extras.
                owner.service.prepare();
                return owner.service.processRequest(request, extras);
            default:
                owner.service.prepare();
                return owner.service.processRequest(request, extras);
        }
    }
}
