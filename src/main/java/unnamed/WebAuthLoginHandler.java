package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.auth0.android.dpop.DPoPException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Handles the "webAuth#login" channel call. It builds an authorize URI carrying PKCE, state, nonce
 * and optional DPoP values, then opens it in a browser. Every failure is reported through the
 * callback and returns before launch.
 */
public final class WebAuthLoginHandler implements ChannelMethodHandler {
    public final Function1 clientFactory = new NavTypeRef(28);

    @Override
    public String getMethod() {
        return "webAuth#login";
    }

    @Override
    public void handle(Context context, LookupCache call, io.flutter.plugin.common.a result) {
        AuthOptions options = (AuthOptions) clientFactory.invoke(call.request);
        Map args = call.entries;
        Map params = options.params;

        // Set scope from provided scopes
        ArrayList scopesList = (ArrayList) args.get("scopes");
        // A missing scopes list becomes an empty scope string rather than failing.
        if (scopesList == null) scopesList = new ArrayList();

        String scopeString = CollectionUtilsKt.joinToString(
            scopesList,
            " ",
            null,
            null,
            null,
            62
        );
        params.put("scope", scopeString);

        // Apply all other options
        if (args.get("audience") instanceof String) {
            params.put("audience", (String) args.get("audience"));
        }
        if (args.get("redirectUrl") instanceof String) {
            options.redirectUri = (String) args.get("redirectUrl");
        }
        if (args.get("organizationId") instanceof String) {
            params.put("organization", (String) args.get("organizationId"));
        }
        if (args.get("invitationUrl") instanceof String) {
            options.invitationUrl = (String) args.get("invitationUrl");
        }
        // The client is replaced only when an override is built from the arguments. Otherwise the
        // one from the options is kept.
        HttpClientProvider clientOverride = CioLogger.createClient(args);
        if (clientOverride != null) {
            options.client = clientOverride;
        }
        Map custom = null;
        Object tabsOpts = args.get("customTabsOptions");
        if (tabsOpts instanceof Map) {
            custom = (Map) tabsOpts;
        }
        // These flags are only ever turned on here, never cleared.
        if (custom != null && StringUtils.matches(custom.get("useTrustedWebActivity"), Boolean.TRUE)) {
            options.useTrustedWebActivity = true;
        }
        if (custom != null && StringUtils.matches(custom.get("useAuthTab"), Boolean.TRUE)) {
            options.useAuthTab = true;
        }
        if (args.get("leeway") instanceof Integer) {
            options.leeway = (Integer) args.get("leeway");
        }
        if (args.get("maxAge") instanceof Integer) {
            // Sent as a decimal string, e.g. 3600 becomes "3600".
            params.put("max_age", String.valueOf((Integer) args.get("maxAge")));
        }
        if (args.get("issuer") instanceof String) {
            options.issuer = (String) args.get("issuer");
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
                Log.w(AuthState.TAG, "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.");
            }
            options.scheme = scheme;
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
        if (StringUtils.matches(args.get("useEphemeralSession"), Boolean.TRUE)) {
            options.useEphemeralSession = true;
        }
        if (StringUtils.matches(args.get("useDPoP"), Boolean.TRUE)) {
            options.dpop = new Executor2(context);
        }

        // Reset pending results and wrap the callback when the context is an owner.
        BrowserResultCallback callback = new FlutterResultCallback(result);
        // Clears results left over from an earlier login before a new one starts.
        AuthState.pendingResult.set(null);
        AuthState.pendingError.set(null);
        if (context instanceof OwnerRef) {
            callback = new WrappedCallback(callback, (OwnerRef) context, new ProviderArgs(16, (byte) 0));
        }
        BrowserResultCallback finalCallback = callback;

        // Cleared before the browser check, so an early return below leaves no request from a
        // previous call in place.
        AuthState.currentRequest = null;
        if (options.client.createBrowserPackage(context.getPackageManager()) == null) {
            finalCallback.error(new AuthException(
                "a0.browser_not_available",
                "No compatible Browser application is installed."
            ));
            return;
        }

        String invitationUrl = options.invitationUrl;
        if (invitationUrl != null) {
            Uri uri = Uri.parse(invitationUrl);
            String orgId = uri.getQueryParameter("organization");
            String invId = uri.getQueryParameter("invitation");
            // Both query values must be present and non-blank. Otherwise the login fails before
            // anything is sent.
            if (orgId == null || StringSplitter.isNullOrBlank(orgId) ||
                invId == null || StringSplitter.isNullOrBlank(invId)) {
                finalCallback.error(new AuthException(
                    "a0.invalid_invitation_url",
                    "The invitation URL provided doesn't contain the 'organization' or 'invitation' values."
                ));
                return;
            }
            // These come from the invitation URL and overwrite any organizationId passed directly.
            params.put("organization", orgId);
            params.put("invitation", invId);
        }

        ApiClient apiClient = options.account;
        HttpClientProvider httpClient = options.client;
        if (options.useEphemeralSession) {
            // Each builder starts from the previous result, so ephemeral browsing and Auth Tab can
            // both be enabled.
            HttpClientProviderBuilder clientBuilder = httpClient.toBuilder();
            clientBuilder.ephemeralBrowsing = true;
            httpClient = clientBuilder.build();
        }
        if (options.useAuthTab) {
            HttpClientProviderBuilder clientBuilder = httpClient.toBuilder();
            clientBuilder.authTab = true;
            httpClient = clientBuilder.build();
        }

        Executor2 dpopContext = options.dpop;
        // Build the authorize request
        AuthorizeRequest requestBuilder = new AuthorizeRequest(
            apiClient,
            finalCallback,
            params,
            httpClient,
            options.useTrustedWebActivity,
            dpopContext
        );

        requestBuilder.extraParams.putAll(options.extras);
        // Cleared so that a new PKCE object, with its own code challenge, is built below on every
        // call.
        requestBuilder.pkce = null;
        requestBuilder.leeway = options.leeway;
        String resolvedIssuer = options.issuer;
        AuthenticationClient authClient = requestBuilder.authClient;
        // A null or empty issuer falls back to the account's domain URL.
        requestBuilder.issuer =
            TextUtils.isEmpty(resolvedIssuer)
                ? authClient.apiClient.domainUrl.toString()
                : resolvedIssuer;

        AuthState.currentRequest = requestBuilder;
        String callbackUrl = options.redirectUri;
        // An explicit redirect URL wins. Otherwise one is built from the scheme, the package name
        // and the domain, then stored back into the options.
        if (callbackUrl == null) {
            callbackUrl = SharedUiUtils.buildCallbackUri(
                options.scheme,
                context.getApplicationContext().getPackageName(),
                apiClient.domainUrl.toString()
            );
            options.redirectUri = callbackUrl;
        }

        // Coerce default permissions to include OpenID Connect
        LinkedHashMap queryParams = requestBuilder.queryParams;
        // Guarantees "openid" is one of the space-separated scopes, e.g. "read:users" becomes
        // "read:users openid". With no scope at all, "openid profile email" is used.
        if (queryParams.containsKey("scope")) {
            String providedScope = (String) CollectionContains.requireValue(queryParams, "scope");
            List scopeSegments = StringSplitter.split(providedScope, new String[]{" "}, 0, 6);
            boolean hasOpenId = false;
            if (!scopeSegments.isEmpty()) {
                Iterator iter = scopeSegments.iterator();
                while (iter.hasNext()) {
                    if (StringUtils.matches((String) iter.next(), "openid")) {
                        hasOpenId = true;
                        break;
                    }
                }
            }
            if (!hasOpenId) {
                // The trim drops a leading space left when the scope was empty before "openid" was
                // appended.
                providedScope = StringSplitter.trim(
                    CollectionUtilsKt.joinToString(
                        CollectionUtilsKt.plus(scopeSegments, "openid"),
                        " ",
                        null,
                        null,
                        null,
                        62
                    )
                ).toString();
            }
            queryParams.put("scope", providedScope);
        } else {
            queryParams.put("scope", "openid profile email");
        }

        ActiveCounter pkceObj = requestBuilder.pkce;
        if (pkceObj == null) {
            // The auth client gets its own DPoP object only when DPoP was requested.
            if (dpopContext != null) {
                authClient.dpop = new Executor2(context);
            }
            pkceObj = new ActiveCounter(authClient, callbackUrl, requestBuilder.extraParams);
            requestBuilder.pkce = pkceObj;
        }

        String challengeCode = (String) pkceObj.codeChallenge;
        queryParams.put("code_challenge", challengeCode);
        // The challenge method is always S256.
        queryParams.put("code_challenge_method", "S256");
        Log.v("if7", "Using PKCE authentication flow");

        queryParams.put("auth0Client", apiClient.clientInfo.encoded);
        queryParams.put("client_id", apiClient.clientId);
        queryParams.put("redirect_uri", callbackUrl);

        // DPoP Authentication binding
        if (dpopContext != null) {
            try {
                Context targetContext = dpopContext.context;
                if (!com.auth0.android.dpop.d.g()) {
                    com.auth0.android.dpop.c.a(targetContext, true);
                }
                String dpopThumbprint = com.auth0.android.dpop.d.f();
                if (dpopThumbprint != null) {
                    queryParams.put("dpop_jkt", dpopThumbprint);
                }
            } catch (DPoPException ex) {
                String err = ex.getMessage();
                // Falls back to a fixed message when the exception carries none.
                AuthException authErr = new AuthException(err != null ? err : "Error generating the JWK", ex);
                requestBuilder.callback.error(authErr);
                return;
            }
        }

        // Setup cryptographically secure state & nonce parameters
        String stateVal = (String) queryParams.get("state");
        // Kept if already present. Otherwise 32 random bytes are encoded with URL_SAFE, NO_PADDING
        // and NO_WRAP (11), giving a 43-character value.
        if (stateVal == null) {
            SecureRandom sr = new SecureRandom();
            byte[] bytes = new byte[32];
            sr.nextBytes(bytes);
            stateVal = Base64.encodeToString(bytes, 11);
        }

        String nonceVal = (String) queryParams.get("nonce");
        if (nonceVal == null) {
            SecureRandom sr = new SecureRandom();
            byte[] bytes = new byte[32];
            sr.nextBytes(bytes);
            nonceVal = Base64.encodeToString(bytes, 11);
        }

        queryParams.put("state", stateVal);
        queryParams.put("nonce", nonceVal);

        // Construct endpoint destination
        Uri.Builder urlBuilder = Uri.parse(
            apiClient.domainUrl
                .newBuilder()
                .addEncodedPathSegment("authorize")
                .build()
                .toString()
        ).buildUpon();

        // LinkedHashMap keeps insertion order, so parameters appear in the URI in the order they
        // were added. appendQueryParameter encodes each value.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) queryParams.entrySet()) {
            urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        Uri authorizeUri = urlBuilder.build();
        Log.d("if7", "Using the following Authorize URI: " + authorizeUri);

        requestBuilder.requestCode = 110;

        // Open the authorize URI
        NavArgumentFactory.launch(
            context,
            authorizeUri,
            requestBuilder.client,
            requestBuilder.useTrustedWebActivity
        );
    }
}
