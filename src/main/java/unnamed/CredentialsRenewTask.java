/*
 * Renews API credentials for a client id and scope on the thread that runs it, and reports the
 * outcome through a CallbackWrapper around the given handler. It first tries the Base64-encoded,
 * encrypted entry in the storage's SecureStore and hands it back unchanged when it still passes
 * the expiry and scope checks. Otherwise it reads the refresh token through manager.l() and
 * Credentials.e(), executes a request built by manager.a_2.c, and passes the results to manager.p
 * and manager.o before reporting them. Each failure becomes a CredentialsManagerException with its
 * own code, and anything unexpected reaches the outer catch as UNKNOWN_ERROR.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.result.APICredentials;
import com.auth0.android.result.Credentials;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CredentialsRenewTask implements Runnable {
    public final MethodCallHandler2 callback;
    public final String clientId;
    public final int minTtl;
    public final Map options;
    public final Map parameters;
    public final String scope;
    public final com.auth0.android.authentication.storage.d storage;

    public CredentialsRenewTask(int minTtl, MethodCallHandler2 callback, com.auth0.android.authentication.storage.d storage, String clientId, String scope, Map options, Map parameters) {
        this.storage = storage;
        this.callback = callback;
        this.clientId = clientId;
        this.scope = scope;
        this.options = options;
        this.parameters = parameters;
        this.minTtl = minTtl;
    }

    @Override
    public final void run() {
        com.auth0.android.authentication.storage.d manager = this.storage;
        SecureStore store = manager.b;
        String clientId = this.clientId;
        String scope = this.scope;
        Map options = this.options;
        Map parameters = this.parameters;
        MethodCallHandler2 callback = this.callback;
        CallbackWrapper callbackWrapper = new CallbackWrapper(callback);
        try {
            // When manager.d(null) returns true, manager.a() runs and the task fails with
            // CredentialsManagerException.o0; nothing below runs.
            if (manager.d(null)) {
                manager.a();
                callbackWrapper.onFailure(CredentialsManagerException.o0);
            } else {
                String tokenType = null;
                // The same key from a.b(clientId, scope) is used again to remove the entry after a
                // decryption failure; a null entry goes straight to renewal with tokenType still
                // null.
                String encoded = store.getString(com.auth0.android.authentication.storage.a.b(clientId, scope));
                int minTtl = this.minTtl;
                APICredentials aPICredentials = null;
                if (encoded != null) {
                    // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException,
                    // which only the outer catch handles, so it is reported as UNKNOWN_ERROR.
                    byte[] decode = Base64.decode(encoded, 0);
                    String json;
                    try {
                        byte[] decrypted = manager.c.c(decode);
                        // getClass makes a null result throw NullPointerException before the
                        // String is built.
                        decrypted.getClass();
                        Charset charset = DefaultCharsets.utf8;
                        json = new String(decrypted, charset);
                    } catch (DeviceIncompatibleException incompatible) {
                        Object companion = CredentialsManagerException.b_2;
                        callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.INCOMPATIBLE_DEVICE, incompatible));
                        return;
                    } catch (DecryptionException decryptionError) {
                        // Only a decryption failure drops the stored entry, so the next run does
                        // not retry the same bytes; the incompatible-device case above leaves it
                        // in place.
                        store.remove(com.auth0.android.authentication.storage.a.b(clientId, scope));
                        Object companion = CredentialsManagerException.b_2;
                        callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.CRYPTO_EXCEPTION, decryptionError));
                        return;
                    }
                    aPICredentials = manager.h.fromJson(json, APICredentials.class);
                    tokenType = aPICredentials.d();
                    // willExpire holds manager.i for the cached expiry and minTtl; the same call
                    // later checks the renewed expiry.
                    boolean willExpire = manager.i(aPICredentials.b().getTime(), minTtl);
                    // The last argument is true only for a non-null scope that
                    // StringEmptyChecks.contains reports as not containing "openid".
                    boolean scopeChanged = com.auth0.android.authentication.storage.a.c(aPICredentials.c(), scope, scope != null && !StringEmptyChecks.contains(scope, "openid", false));
                    // Cached credentials are returned as they are only when their expiry is later
                    // than now and both willExpire and scopeChanged are false; every other case
                    // falls through to renewal.
                    if (aPICredentials.b().getTime() > System.currentTimeMillis() && !willExpire && !scopeChanged) {
                        callbackWrapper.onSuccess(aPICredentials);
                        return;
                    }
                }
                Credentials stored;
                try {
                    // A CredentialsManagerException from manager.l() goes to the callback
                    // unchanged rather than wrapped in a new code.
                    stored = manager.l();
                } catch (CredentialsManagerException loadError) {
                    callbackWrapper.onFailure(loadError);
                    return;
                }
                String refreshToken = stored.e();
                // Without a refresh token no request is sent and the fixed exception d is
                // reported.
                if (refreshToken == null) {
                    callbackWrapper.onFailure(CredentialsManagerException.d);
                    return;
                }
                // tokenType prefers the cached credentials' d(), then the store string under
                // "com.auth0.token_type", then stored.h(); the assignment inside the condition
                // keeps the store value whenever it is non-null.
                if (tokenType == null && (tokenType = store.getString("com.auth0.token_type")) == null) {
                    tokenType = stored.h();
                }
                // Any non-null exception from manager.h(tokenType) ends the task before a network
                // request is made.
                CredentialsManagerException tokenTypeError = manager.h(tokenType);
                if (tokenTypeError != null) {
                    callbackWrapper.onFailure(tokenTypeError);
                    return;
                }
                AuthRequest request = manager.a_2.c(refreshToken, clientId, scope);
                request.addParameters(options);
                // Entries of the parameters map become request headers, not parameters; a
                // non-String key or value throws ClassCastException, reported as UNKNOWN_ERROR by
                // the outer catch.
                for (Map.Entry entry : (Set<Map.Entry>) parameters.entrySet()) {
                    request.addHeader((String) entry.getKey(), (String) entry.getValue());
                }
                try {
                    Credentials credentials = (Credentials) request.execute();
                    long time = credentials.c().getTime();
                    // When manager.i is true for the renewed expiry, the task fails with
                    // LARGE_MIN_TTL and returns before manager.p and manager.o run, so nothing
                    // from this response is kept.
                    if (manager.i(time, minTtl)) {
                        long currentTimeMillis = (time - System.currentTimeMillis()) - (minTtl * 1000);
                        Object companion = CredentialsManagerException.b_2;
                        Object[] objArr = {Long.valueOf(currentTimeMillis / (-1000)), Integer.valueOf(minTtl)};
                        Locale locale = Locale.getDefault();
                        callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.LARGE_MIN_TTL, String.format(locale, "The lifetime of the renewed Access Token (%d) is less than the minTTL requested (%d). Increase the 'Token Expiration' setting of your Auth0 API in the dashboard, or request a lower minTTL.", Arrays.copyOf(objArr, 2)), null, 12));
                        return;
                    }
                    // The previous refresh token is kept unless the response carries a non-empty
                    // one.
                    if (!TextUtils.isEmpty(credentials.e())) {
                        refreshToken = credentials.e();
                    }
                    APICredentials apiCredentials = ThrowableStringKt.toApiCredentials(credentials);
                    Credentials merged = Credentials.a(stored, credentials.d(), refreshToken);
                    // manager.p runs before manager.o; a CredentialsManagerException from either
                    // is reported as STORE_FAILED, and if manager.o throws, manager.p has already
                    // run.
                    manager.p(merged);
                    manager.o(apiCredentials, clientId, scope);
                    aPICredentials = apiCredentials;
                } catch (AuthApiException authError) {
                    // The MFA check comes first, so an MFA response is never reported as
                    // RENEW_FAILED or NO_NETWORK; a null message is replaced with a fixed text.
                    if (authError.isMultifactorRequired()) {
                        Object companion = CredentialsManagerException.b_2;
                        String message = authError.getMessage();
                        if (message == null) {
                            message = "Multi-factor authentication is required to complete the credential renewal.";
                        }
                        authError.getMfaPayload();
                        callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.MFA_REQUIRED, message, authError));
                        return;
                    }
                    // The refresh token counts as rejected when the exception says so, or when
                    // code is exactly "invalid_grant" with exactly that description; both
                    // comparisons are case-sensitive.
                    boolean z = authError.isInvalidRefreshToken() || ("invalid_grant".equals(authError.code) && "Unknown or invalid refresh token.".equals(authError.description));
                    if (z) {
                        Object companion = CredentialsManagerException.b_2;
                        callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.RENEW_FAILED, authError));
                        return;
                    } else {
                        // Remaining errors are NO_NETWORK when the direct cause is a
                        // NoNetworkException, and API_ERROR otherwise.
                        if (authError.getCause() instanceof NoNetworkException) {
                            Object companion = CredentialsManagerException.b_2;
                            callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.NO_NETWORK, authError));
                            return;
                        }
                        Object companion = CredentialsManagerException.b_2;
                        callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.API_ERROR, authError));
                        return;
                    }
                } catch (CredentialsManagerException storeError) {
                    Object companion = CredentialsManagerException.b_2;
                    callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.STORE_FAILED, storeError));
                    return;
                }
                // Reached only after a successful renewal, so aPICredentials now holds the newly
                // converted credentials rather than the cached ones.
                callbackWrapper.onSuccess(aPICredentials);
            }
        } catch (Throwable th) {
            // VirtualMachineError, ThreadDeath and LinkageError are rethrown; every other
            // throwable is logged and reported as UNKNOWN_ERROR.
            if (!(th instanceof VirtualMachineError) && !(th instanceof ThreadDeath) && !(th instanceof LinkageError)) {
                Log.e("BaseCredentialsManager", "Unexpected error in executor block", th);
                Object companion = CredentialsManagerException.b_2;
                callbackWrapper.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.UNKNOWN_ERROR, th));
                return;
            }
            throw th;
        }
    }
}
