/*
 * Static helpers flatten Auth0 SDK results into ordered maps that a Flutter method channel can
 * carry: an authentication error becomes a status code, a nested map of boolean flags and an
 * optional MFA token; a credentials manager error becomes its cause text and stack trace; a user
 * profile becomes standard OpenID claims plus its remaining extra claims.
 */
package unnamed;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.result.UserProfile;

import java.util.LinkedHashMap;
import java.util.Map;

/** The maps that auth0_flutter sends to Dart for an Authentication API error and for a user's claims. */
public final class Auth0Maps {
    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private Auth0Maps() {
    }

    /** The status code, the error's flags and, when the tenant asks for MFA, its token. */
    public static Map toDetails(AuthenticationException error) {
        // Insertion order is kept, so the flags reach Dart in the order they are put here.
        Map flags = new LinkedHashMap();
        flags.put("isMultifactorRequired", error.isMultifactorRequired());
        flags.put("isMultifactorEnrollRequired", error.isMultifactorEnrollRequired());
        flags.put("isMultifactorCodeInvalid", error.isMultifactorCodeInvalid());
        flags.put("isMultifactorTokenInvalid", error.isMultifactorTokenInvalid());
        flags.put("isPasswordNotStrongEnough", error.isPasswordNotStrongEnough());
        flags.put("isPasswordAlreadyUsed", error.isPasswordAlreadyUsed());
        flags.put("isRuleError", error.isRuleError());
        flags.put("isInvalidCredentials", error.isInvalidCredentials());
        flags.put("isRefreshTokenDeleted", error.isRefreshTokenDeleted());
        flags.put("isAccessDenied", error.isAccessDenied());
        flags.put("isTooManyAttempts", error.isTooManyAttempts());
        flags.put("isVerificationRequired", error.isVerificationRequired());
        flags.put("isNetworkError", error.isNetworkError());
        flags.put("isBrowserAppNotAvailable", error.isBrowserAppNotAvailable());
        flags.put("isPKCENotAvailable", error.isPKCENotAvailable());
        flags.put("isInvalidAuthorizeURL", error.isInvalidAuthorizeURL());
        flags.put("isInvalidConfiguration", error.isInvalidConfiguration());
        flags.put("isCanceled", error.isCanceled());
        flags.put("isLoginRequired", error.isLoginRequired());
        // The flags map is nested under "_errorFlags" beside "_statusCode" rather than merged into
        // the top level.
        Map details = new LinkedHashMap();
        details.put("_statusCode", error.getStatusCode());
        details.put("_errorFlags", flags);
        // The "mfa_token" key is present only when the error carries one, so Dart sees an absent
        // key, never a null value.
        Object mfaToken = error.getValue("mfa_token");
        if (mfaToken != null) details.put("mfa_token", mfaToken);
        return details;
    }

    /** A credentials manager error's cause, when it has one. */
    public static LinkedHashMap toErrorDetails(CredentialsManagerException error) {
        LinkedHashMap details = new LinkedHashMap();
        // Without a cause the returned map is empty.
        if (error.getCause() != null) {
            details.put("cause", error.getCause().toString());
            details.put("causeStackTrace", android.util.Log.getStackTraceString(error.getCause()));
        }
        return details;
    }

    /** The OpenID claims of the user that an ID token names; null without one. */
    public static Map toUserInfoClaims(UserProfile profile) {
        // A null profile gives null, not an empty map.
        if (profile == null) return null;
        Map claims = new LinkedHashMap();
        claims.put("sub", profile.getId());
        claims.put("name", profile.getName());
        claims.put("given_name", profile.getGivenName());
        claims.put("family_name", profile.getFamilyName());
        claims.put("nickname", profile.getNickname());
        claims.put("picture", profile.getPictureURL());
        claims.put("email", profile.getEmail());
        claims.put("email_verified", profile.isEmailVerified());
        // The extra info is copied before keys are removed, so the profile's own map stays
        // unchanged.
        Map custom = new LinkedHashMap(profile.getExtraInfo());
        // the ID token's own claims are not the user's
        custom.keySet().removeAll(java.util.Arrays.asList("sub", "aud", "iss", "iat", "exp", "nonce", "azp", "auth_time", "org_id", "org_name"));
        // Custom claims go under one nested key, apart from the standard claims above.
        claims.put("custom_claims", custom);
        return claims;
    }
}
