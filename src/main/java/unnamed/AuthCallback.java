/*
 * Bridges authentication callbacks to two consumers chosen by kind. With kind 0 the target is an
 * x80 plugin: login credentials become a map, and login errors become a
 * code/description/_isRetryable map. Either map is sent over the plugin's MethodChannel when
 * plugin.k is true, or otherwise stored in plugin.i or plugin.j. Any other kind treats the target
 * as an if7 request: errors go to request.e, and credentials have their ID token parsed and
 * checked against public keys downloaded from the account's jwks.json, with the outcome reported
 * through CallbackWrapper.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.auth0.android.result.Credentials;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.plugin.common.MethodChannel;

import java.security.PublicKey;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;

public final class AuthCallback implements MethodCallHandler2 {
   /**
    * 0 selects the Flutter login path; every other value selects the token-verification path.
    */
   public final int kind;
   public final Object target;


   public AuthCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onError(q80 error) {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         Pair2[] entries = new Pair2[3];
         k90 loginError = (k90)error;
         // getClass() throws NullPointerException for a null error before any field is read.
         loginError.getClass();
         String code = loginError.a();
         entries[0] = new Pair2("code", code);
         String description = loginError.b();
         entries[1] = new Pair2("description", description);
         boolean retryable;
         // Only a cause of type y77 marks the error as retryable; any other cause, or none, yields
         // false.
         if(loginError.getCause() instanceof y77) {
            retryable = true;
         } else {
            retryable = false;
         }

         Boolean isRetryable = Boolean.valueOf(retryable);
         entries[2] = new Pair2("_isRetryable", isRetryable);
         Map result = CountryCodeNormalizer.C(entries);
         x80 plugin = (x80)target;
         if(plugin.k) {
            MethodChannel channel = plugin.a;
            if(channel == null) {
               StringUtils.b0("webAuthMethodChannel");
               throw null;
            }

            channel.a("webAuth#onLoginError", result, null);
         } else {
            // Without a live channel the result is kept and the credentials slot is cleared, so
            // only the latest outcome remains held.
            plugin.j = result;
            plugin.i = null;
         }
         break;
      default:
         if7 request = (if7)target;
         k90 authError = (k90)error;
         authError.getClass();
         // An Unauthorized description only adds a log line pointing at the app settings for this
         // client id; the error is forwarded either way.
         if("Unauthorized".equals(authError.b())) {
            int counter = ActiveCounter.l;
            String clientId = request.k.account.a;
            String message = "Unable to complete authentication with PKCE. PKCE support can be enabled by setting Application Type to \'Native\' and Token Endpoint Authentication Method to \'None\' for this app at \'https://manage.auth0.com/#/applications/";
            message = message + clientId + "/settings\'.";
            Log.e("m4", message);
         }

         request.e.a(authError);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      int kind = this.kind;
      Object target = this.target;
      switch(kind) {
      case 0:
         Credentials loginCredentials = (Credentials)result;
         loginCredentials.getClass();
         NotificationMap credentialsMap = HttpStatusUtils.J(loginCredentials);
         x80 plugin = (x80)target;
         if(plugin.k) {
            MethodChannel channel = plugin.a;
            if(channel == null) {
               StringUtils.b0("webAuthMethodChannel");
               throw null;
            }

            channel.a("webAuth#onLoginResult", credentialsMap, null);
         } else {
            // Stored credentials clear any earlier stored error, mirroring the error branch.
            plugin.i = credentialsMap;
            plugin.j = null;
         }
         break;
      default:
         Credentials credentials = (Credentials)result;
         credentials.getClass();
         if7 request = (if7)target;
         String idToken = credentials.d();
         CallbackWrapper callback = new CallbackWrapper(2, request, credentials);
         // An empty or null ID token is reported as iz4 without starting a key download.
         if(TextUtils.isEmpty(idToken)) {
            callback.a(new iz4());
         } else {
            eq5 jwt;
            try {
               jwt = new eq5(Objects.requireNonNull(idToken));
            } catch (Exception e) {
               callback.a(new b1b(e));
               // break leaves the switch, so no key download starts after a parse failure.
               break;
            }

            hf7 verifier = new hf7(callback, request, jwt);
            e90 client = request.k;
            // Public keys are fetched from the tenant's JWKS endpoint.
            HttpUrl url = HttpUrl.Companion.get(client.account.b.toString()).newBuilder()
                  .addPathSegment(".well-known").addPathSegment("jwks.json").build();
            Gson gson = client.c;
            // The response is decoded through the client's Gson as a Map<String, PublicKey>.
            TypeToken parameterized = TypeToken.getParameterized(Map.class, String.class, PublicKey.class);
            parameterized.getClass();
            PlatformBridge2 adapter = new PlatformBridge2(gson, parameterized);
            // The download result goes to a CallbackWrapper of kind 3 holding jwt.c and the
            // verifier, which completes the check.
            client.b.a(url.toString(), adapter, null).g(new CallbackWrapper(3, jwt.c, verifier));
         }
      }

   }
}
