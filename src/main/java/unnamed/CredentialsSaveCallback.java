/*
 * Handles the outcome of an asynchronous credentials-manager step. A failure goes straight to the
 * delegate. On success, the current time is set on the manager and a RenewCredentialsTask is
 * scheduled with this callback's flags, key, headers, extras, forceRefresh and delegate. The
 * fields only relay constructor arguments into that task.
 */
package unnamed;

import com.auth0.android.authentication.storage.CredentialsManagerException;

import java.util.Map;

public final class CredentialsSaveCallback implements MethodCallHandler2 {
    public final com.auth0.android.authentication.storage.d credentialsManager;
    public final String key;
    public final int flags;
    public final Map headers;
    public final Map extras;
    public final boolean forceRefresh;
    public final MethodCallHandler2 delegate;

    public CredentialsSaveCallback(int flags,
                                   MethodCallHandler2 delegate,
                                   com.auth0.android.authentication.storage.d credentialsManager,
                                   String key,
                                   Map headers,
                                   Map extras,
                                   boolean forceRefresh) {
        this.credentialsManager = credentialsManager;
        this.key = key;
        this.flags = flags;
        this.headers = headers;
        this.extras = extras;
        this.forceRefresh = forceRefresh;
        this.delegate = delegate;
    }

    @Override
    public final void onError(CallbackError result) {
        // The cast expects a CredentialsManagerException, so any other CallbackError type throws
        // ClassCastException. The getClass call makes a null error throw before the delegate is
        // reached.
        CredentialsManagerException managerException = (CredentialsManagerException) result;
        managerException.getClass();

        this.delegate.onError(managerException);
    }

    @Override
    public final void onSuccess(Object value) {
        ((Boolean) value).getClass();

        // The Boolean result is cast and null-checked above, but its value never changes the path
        // taken; the time is set before the task is queued.
        com.auth0.android.authentication.storage.d manager = this.credentialsManager;
        manager.i.set(System.currentTimeMillis());

        manager.d.execute(
            new RenewCredentialsTask(
                this.flags,
                this.delegate,
                manager,
                this.key,
                this.headers,
                this.extras,
                this.forceRefresh
            )
        );
    }
}
