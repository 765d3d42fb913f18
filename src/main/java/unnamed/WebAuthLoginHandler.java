package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.provider.WebAuthProvider;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Handles the "webAuth#login" channel call. The call's options go to the Auth0 library's web login,
 * which builds the authorize URI (PKCE S256, state, nonce), opens it in a browser and answers with
 * the credentials when the browser's redirect comes back. Every failure is reported through the
 * callback and returns before launch.
 */
public final class WebAuthLoginHandler implements ChannelMethodHandler {
    @Override
    public String getMethod() {
        return "webAuth#login";
    }

    @Override
    public void handle(Context context, MethodCallRequest call, MethodChannel.Result result) {
        WebAuthProvider.Builder builder = WebAuthProvider.login(call.request);
        Map args = call.entries;
        Map<String, String> params = new LinkedHashMap<>();

        // Set scope from provided scopes
        ArrayList scopesList = (ArrayList) args.get("scopes");
        // A missing scopes list becomes an empty scope string rather than failing.
        if (scopesList == null) scopesList = new ArrayList();

        String scopeString = String.join(" ", scopesList);
        params.put("scope", scopeString);

        // Apply all other options
        if (args.get("audience") instanceof String) {
            params.put("audience", (String) args.get("audience"));
        }
        if (args.get("redirectUrl") instanceof String) {
            builder.withRedirectUri((String) args.get("redirectUrl"));
        }
        if (args.get("organizationId") instanceof String) {
            params.put("organization", (String) args.get("organizationId"));
        }
        String invitationUrl = null;
        if (args.get("invitationUrl") instanceof String) {
            invitationUrl = (String) args.get("invitationUrl");
        }
        Map custom = null;
        Object tabsOpts = args.get("customTabsOptions");
        if (tabsOpts instanceof Map) {
            custom = (Map) tabsOpts;
        }
        // This flag is only ever turned on here, never cleared.
        if (custom != null && Boolean.TRUE.equals(custom.get("useTrustedWebActivity"))) {
            builder.withTrustedWebActivity();
        }
        if (args.get("leeway") instanceof Integer) {
            builder.withIdTokenVerificationLeeway((Integer) args.get("leeway"));
        }
        if (args.get("maxAge") instanceof Integer) {
            // Sent as a decimal string, e.g. 3600 becomes "3600".
            params.put("max_age", String.valueOf((Integer) args.get("maxAge")));
        }
        if (args.get("issuer") instanceof String) {
            builder.withIdTokenVerificationIssuer((String) args.get("issuer"));
        }
        if (args.get("nonce") instanceof String) {
            String nonce = (String) args.get("nonce");
            // An empty nonce is not put into the parameters.
            if (nonce.length() > 0) {
                params.put("nonce", nonce);
            }
        }
        if (args.get("scheme") instanceof String) {
            String scheme = (String) args.get("scheme");
            String lower = scheme.toLowerCase(Locale.ROOT);
            // This only warns. The scheme is still used exactly as given, including upper case.
            if (!scheme.equals(lower)) {
                Log.w("Auth0FlutterPlugin", "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
            }
            builder.withScheme(scheme);
        }
        if (args.get("parameters") instanceof Map) {
            Map extraArgs = (Map) args.get("parameters");
            // Applied after the named options, so an entry here overwrites scope, audience,
            // organization, nonce or max_age set above. Null values are skipped. Keys must be
            // Strings or the cast throws.
            for (Map.Entry entry : (Set<Map.Entry>) extraArgs.entrySet()) {
                String key = (String) entry.getKey();
                Object mapVal = entry.getValue();
                if (mapVal != null) {
                    params.put(key, mapVal.toString());
                }
            }
        }
        if (Boolean.TRUE.equals(args.get("useDPoP"))) {
            // DPoP-bound tokens need an Auth0 library that signs them; the one served here (2.10.2)
            // does not, so such a login fails rather than going out unbound.
            throw new UnsupportedOperationException("DPoP is not available in this build's Auth0 library");
        }

        CredentialsCallback callback = new CredentialsCallback(result);
        if (invitationUrl != null) {
            Uri uri = Uri.parse(invitationUrl);
            String orgId = uri.getQueryParameter("organization");
            String invId = uri.getQueryParameter("invitation");
            // Both query values must be present and non-blank. Otherwise the login fails before
            // anything is sent.
            if (orgId == null || orgId.isBlank() || invId == null || invId.isBlank()) {
                callback.onFailure(new AuthenticationException(
                    "a0.invalid_invitation_url",
                    "The invitation URL provided doesn't contain the 'organization' or 'invitation' values."
                ));
                return;
            }
            // These come from the invitation URL and overwrite any organizationId passed directly.
            params.put("organization", orgId);
            params.put("invitation", invId);
        }

        // The library adds PKCE (S256), state, nonce, client id and redirect URI, checks for a
        // browser ("a0.browser_not_available" without one) and opens the authorize URI.
        builder.withParameters(params);
        builder.start(context, callback);
    }
}
