/*
 * Bridges a credentials check to a renewal step. On success it records the current time on the
 * storage object and submits a CredentialsRenewTask that carries the request code, the callback
 * and every stored request setting. On failure it forwards the error to the wrapped callback.
 */
package unnamed;

import com.auth0.android.authentication.storage.CredentialsManagerException;

import java.util.Map;

public final class CredentialsManagerCallback implements ResultCallback {
    public final com.auth0.android.authentication.storage.d storage;
    public final String scope;
    public final String audience;
    public final int requestCode;
    public final Map headers;
    public final Map params;
    public final ResultCallback callback;

    public CredentialsManagerCallback(int requestCode, ResultCallback callback, com.auth0.android.authentication.storage.d storage, String scope, String audience, Map headers, Map params) {
        this.storage = storage;
        this.scope = scope;
        this.audience = audience;
        this.requestCode = requestCode;
        this.headers = headers;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void onFailure(AuthException error) {
        // The cast requires every failure to be a CredentialsManagerException; any other
        // AuthException raises ClassCastException.
        CredentialsManagerException error2 = (CredentialsManagerException) error;
        error2.getClass();
        this.callback.onFailure(error2);
    }

    @Override
    public final void onSuccess(Object result) {
        // A null result throws at getClass. Otherwise renewal is scheduled for either Boolean
        // value.
        Boolean hasCreds = (Boolean) result;
        hasCreds.getClass();
        com.auth0.android.authentication.storage.d storage = this.storage;
        // The timestamp is written before the task is submitted, so it is set even if the task
        // fails later.
        storage.i.set(System.currentTimeMillis());
        storage.d.execute(new CredentialsRenewTask(this.requestCode, this.callback, storage, this.scope, this.audience, this.headers, this.params));
    }
}
