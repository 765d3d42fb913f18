/*
 * Loads stored credentials, decides whether they can be returned as they are or must be renewed,
 * and reports the outcome to a wrapped callback. The stored value is read from the key-value
 * store, Base64-decoded, decrypted and parsed from JSON, and each failing step calls onFailure and
 * returns. Renewal happens when forceRenew is set, storage.i flags the expiry against minTtl, or
 * the scope comparison returns true. Renewed credentials are checked against minTtl again before
 * being saved and returned. Unexpected throwables become UNKNOWN_ERROR, while VM, thread-death and
 * linkage errors propagate.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.result.Credentials;
import com.auth0.android.result.OptionalCredentials;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class RenewCredentialsTask implements Runnable {
   public final MethodCallHandler2 callback;
   public final com.auth0.android.authentication.storage.d storage;
   /**
    * Minimum remaining lifetime in seconds; it is multiplied by 1000 wherever it is compared with
    * millisecond times.
    */
   public final int minTtl;
   public final String scope;
   /**
    * When true, renewal happens even if the stored credentials pass the expiry and scope checks.
    */
   public final boolean forceRenew;
   public final Map headers;
   public final Map extraParameters;

   public RenewCredentialsTask(int minTtl, MethodCallHandler2 callback, com.auth0.android.authentication.storage.d storage, String scope, Map headers, Map extraParameters, boolean forceRenew) {
      this.storage = storage;
      this.callback = callback;
      this.minTtl = minTtl;
      this.scope = scope;
      this.forceRenew = forceRenew;
      this.headers = headers;
      this.extraParameters = extraParameters;
   }

   @Override
   public final void run() {
      com.auth0.android.authentication.storage.d storage = this.storage;
      KeyValueStorage store = storage.b;
      int minTtl = this.minTtl;
      String scope = this.scope;
      Map headers = this.headers;
      Map extraParameters = this.extraParameters;
      // Every outcome below goes through this wrapper around the caller's callback.
      CredentialsCallbackWrapper resultCallback = new CredentialsCallbackWrapper(this.callback);
      try {
         String encoded = store.getString("com.auth0.credentials");
         // A missing or blank stored value fails at once with CredentialsManagerException.c,
         // before any decryption.
         if(encoded == null || StringChecks.isBlank(encoded)) {
            resultCallback.onFailure(CredentialsManagerException.c);
            return;
         }

         // Flag 0 decodes standard Base64; malformed input throws IllegalArgumentException, which
         // the outer catch reports as UNKNOWN_ERROR.
         byte[] encrypted = Base64.decode(encoded, 0);
         String json;
         try {
            byte[] decrypted = storage.c.decrypt(encrypted);
            Charset charset = TextCharsets.UTF_8;
            json = new String(decrypted, charset);
         } catch (DeviceIncompatibleException ex) {
            resultCallback.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.INCOMPATIBLE_DEVICE, ex));
            return;
         } catch (CryptoFailureException ex) {
            storage.a();
            resultCallback.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.CRYPTO_EXCEPTION, ex));
            return;
         }

         OptionalCredentials stored = storage.h.fromJson(json, OptionalCredentials.class);
         String storedIdToken = stored.c();
         // A missing id token, access token or type becomes an empty string and a missing expiry
         // becomes the current time; the refresh token and scope may stay null.
         String idToken = storedIdToken == null ? "" : storedIdToken;
         String storedAccessToken = stored.a();
         String accessToken = storedAccessToken == null ? "" : storedAccessToken;
         String storedType = stored.f();
         String tokenType = storedType != null ? storedType : "";
         String refreshToken = stored.d();
         Date storedExpiresAt = stored.b();
         Date expiresAt = storedExpiresAt == null ? new Date() : storedExpiresAt;
         String grantedScope = stored.e();
         Credentials credentials = new Credentials(idToken, accessToken, tokenType, refreshToken, expiresAt, grantedScope);
         long expiresAtMillis = credentials.c().getTime();
         // Fails only when both credentials.b() and credentials.d() are empty; either one alone is
         // enough to continue.
         if(TextUtils.isEmpty(credentials.b()) && TextUtils.isEmpty(credentials.d())) {
            resultCallback.onFailure(CredentialsManagerException.c);
            return;
         }

         // When storage.d accepts credentials.d(), storage.a() runs and the call fails with o0.
         if(storage.d(credentials.d())) {
            storage.a();
            resultCallback.onFailure(CredentialsManagerException.o0);
            return;
         }

         long minTtlSeconds = minTtl;
         boolean willExpire = storage.i(expiresAtMillis, minTtlSeconds);
         boolean scopeChanged = com.auth0.android.authentication.storage.a.c(credentials.f(), scope, false);
         // No renewal is needed here, so the stored credentials go through storage.g and are
         // returned unchanged.
         if(!this.forceRenew && !willExpire && !scopeChanged) {
            storage.g(credentials);
            resultCallback.onSuccess(credentials);
            return;
         }

         // Renewal needs credentials.e(); without it the call fails with
         // CredentialsManagerException.d.
         if(credentials.e() == null) {
            resultCallback.onFailure(CredentialsManagerException.d);
            return;
         }

         String savedTokenType = store.getString("com.auth0.token_type");
         // The type saved under its own key takes precedence over the one in the decrypted
         // credentials, and a non-null result from storage.h aborts.
         CredentialsManagerException tokenTypeError = storage.h(savedTokenType == null ? credentials.h() : savedTokenType);
         if(tokenTypeError != null) {
            resultCallback.onFailure(tokenTypeError);
            return;
         }

         Log.d("d", "Credentials have expired. Renewing them now...");
         RenewRequest request = storage.a.renewRequest(credentials.e(), null, null);
         // Caller headers and scope are added first, then each extra parameter; keys and values
         // must be Strings or the cast fails.
         request.addHeaders(headers);
         if(scope != null) {
            request.addParameter("scope", scope);
         }

         for(Map.Entry entry : (Set<Map.Entry>)extraParameters.entrySet()) {
            request.addExtraParameter((String)entry.getKey(), (String)entry.getValue());
         }

         Credentials renewed;
         try {
            Credentials fresh = (Credentials)request.execute();
            long freshExpiresAt = fresh.c().getTime();
            // Renewed credentials are checked against the same minTtl, and a second failure is
            // reported as LARGE_MIN_TTL without retrying.
            if(storage.i(freshExpiresAt, minTtlSeconds)) {
               // Dividing by -1000 turns the millisecond difference into positive seconds: 60000
               // ms left with minTtl 120 gives (60000 - 120000) / -1000 = 60.
               long lifetime = (freshExpiresAt - System.currentTimeMillis() - minTtl * 1000) / -1000L;
               Object[] args = new Object[2];
               CredentialsManagerException.Code code = CredentialsManagerException.Code.LARGE_MIN_TTL;
               Locale locale = Locale.getDefault();
               args[0] = lifetime;
               args[1] = minTtl;
               String message = String.format(locale, "The lifetime of the renewed Access Token (%d) is less than the minTTL requested (%d). Increase the 'Token Expiration' setting of your Auth0 API in the dashboard, or request a lower minTTL.", Arrays.copyOf(args, 2));
               resultCallback.onFailure(new CredentialsManagerException(code, message, null, 12));
               return;
            }

            // Keep the stored refresh token when the server does not rotate it.
            String newRefreshToken = TextUtils.isEmpty(fresh.e()) ? credentials.e() : fresh.e();
            renewed = new Credentials(fresh.d(), fresh.b(), fresh.h(), newRefreshToken, fresh.c(), fresh.f());
         } catch (AuthRequestException ex) {
            // An MFA-required error is reported as MFA_REQUIRED with the server message, or with a
            // default text if the message is null.
            if(ex.isMfaRequired()) {
               String message = ex.getMessage();
               String text = message == null ? "Multi-factor authentication is required to complete the credential renewal." : message;
               ex.getMfaPayload();
               resultCallback.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.MFA_REQUIRED, text, ex));
               return;
            }

            // RENEW_FAILED when the refresh token is rejected or the error is invalid_grant with
            // exactly that description; otherwise NO_NETWORK if the cause is
            // NetworkUnavailableException, else API_ERROR. For example, invalid_grant with another
            // description and no network cause gives API_ERROR.
            CredentialsManagerException.Code code = !ex.isRefreshTokenRejected() && !("invalid_grant".equals(ex.code) && "Unknown or invalid refresh token.".equals(ex.description)) ? (ex.getCause() instanceof NetworkUnavailableException ? CredentialsManagerException.Code.NO_NETWORK : CredentialsManagerException.Code.API_ERROR) : CredentialsManagerException.Code.RENEW_FAILED;
            resultCallback.onFailure(new CredentialsManagerException(code, ex));
            return;
         }

         // storage.p and then storage.g run before onSuccess, so success is reported only after
         // both complete; a CredentialsManagerException from either is wrapped as STORE_FAILED.
         try {
            storage.p(renewed);
            storage.g(renewed);
            resultCallback.onSuccess(renewed);
         } catch (CredentialsManagerException ex) {
            CredentialsManagerException failure = new CredentialsManagerException(CredentialsManagerException.Code.STORE_FAILED, ex);
            if(!(ex.getCause() instanceof DeviceIncompatibleException)) {
               boolean cryptoFailure = ex.getCause() instanceof CryptoFailureException;
            }

            resultCallback.onFailure(failure);
         }
      } catch (Throwable error) {
         // Fatal JVM errors propagate unchanged instead of becoming a callback failure.
         if(error instanceof VirtualMachineError || error instanceof ThreadDeath || error instanceof LinkageError) {
            throw rethrow(error);
         }

         Log.e("BaseCredentialsManager", "Unexpected error in executor block", error);
         resultCallback.onFailure(new CredentialsManagerException(CredentialsManagerException.Code.UNKNOWN_ERROR, error));
      }
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets any Throwable escape without a throws clause; the method never
      // returns normally, so callers write throw rethrow(error) to satisfy flow analysis.
      throw (T)thrown;
   }
}
