/*
 * Calls the auth0_flutter plugin inside the app's own Flutter engine by dispatching encoded method
 * calls on its channels, as Dart does, and decoding the replies. A local Auth0 tenant is started
 * for each test. It holds one account, issues one-time and authenticator codes, keeps mail per
 * address and answers the plugin's requests, so the tests can check credentials, errors and stored
 * account changes. Replies arrive asynchronously: send hands back a two-slot holder, and answer
 * polls it while idling the main looper, turning error envelopes into FlutterException with a
 * code, message and details. Browser logins open a page through the WebBrowser helper and return
 * to the app with a chosen redirect, or with none.
 */
package com.auth0.auth0_flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.auth0.tenant.Auth0Tenant;
import com.talravel.android.MainActivity;
import com.talravel.android.start.WebBrowser;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The auth0_flutter plugin as the app's engine registers it, called on its channels as Dart calls it, against the tenant stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Auth0FlutterPluginTest
{
    /**
     * Channel names on which the plugin answers Dart's calls, one each for auth, the credentials
     * manager, web auth, the account API and MFA.
     */
    private static final String AUTH = "auth0.com/auth0_flutter/auth";
    private static final String CREDENTIALS = "auth0.com/auth0_flutter/credentials_manager";
    private static final String WEB_AUTH = "auth0.com/auth0_flutter/web_auth";
    private static final String MY_ACCOUNT = "auth0.com/auth0_flutter/my_account";
    private static final String MFA = "auth0.com/auth0_flutter/mfa";

    /**
     * A new tenant for every test, since JUnit creates a fresh instance for each test method.
     */
    private final Auth0Tenant tenant = new Auth0Tenant();
    private DartExecutor dart;
    private String domain;

    @Before
    public void setUp() throws Exception
    {
        // start returns the domain that every call's account map carries, so the plugin sends its
        // requests to this tenant.
        domain = tenant.start(0);
        // The single account the tests sign in as; its email and name come back in the profiles
        // asserted below.
        tenant.addAccount("ana@talravel.test", "Lisbon-2026", "Ana");
        // Building MainActivity brings up the app's own Flutter engine with its plugins
        // registered, and calls go through its Dart executor as if they came from Dart.
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    @After
    public void tearDown()
    {
        tenant.stop();
    }

    /**
     * Every call carries an "_account" map with the tenant's domain and the client id, followed by
     * the given pairs as alternating keys and values. For example, args("email", e, "otp", "1")
     * gives three entries. An odd number of arguments throws on the missing value.
     */
    private Map<String, Object> args(Object... pairs)
    {
        Map<String, Object> account = new HashMap<>();
        account.put("domain", domain);
        account.put("clientId", "talravel-app");
        Map<String, Object> args = new HashMap<>();
        args.put("_account", account);
        for (int i = 0; i < pairs.length; i += 2) args.put((String) pairs[i], pairs[i + 1]);
        return args;
    }

    /** Sends a method call and waits for its reply, as Dart's side does; an error reply throws FlutterException. */
    private Object call(String channel, String method, Map<String, Object> args) throws InterruptedException
    {
        // Blocks until the reply arrives or the wait in answer runs out.
        return answer(send(channel, method, args), method);
    }

    /** Sends a method call; its reply comes in the array's first slot, its second slot set when it came. */
    private Object[] send(String channel, String method, Map<String, Object> args)
    {
        // Slot 0 holds the raw reply and slot 1 marks that a reply came, because a null reply is
        // also a valid answer.
        Object[] reply = new Object[2];
        // The call is encoded with the standard method codec, the one Dart's method channels use.
        dart.dispatchMessageFromDart(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), r -> {
            reply[0] = r;
            reply[1] = true;
        });
        return reply;
    }

    private Object answer(Object[] reply, String method) throws InterruptedException
    {
        boolean[] replied = new boolean[1];
        // Polls up to 2000 times, idling the main looper and sleeping 5 ms on each pass, so it
        // waits at least 10 seconds before giving up. The loop condition records in replied
        // whether slot 1 has been set.
        for (int i = 0; i < 2000 && (replied[0] = reply[1] != null) == false; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no reply to " + method, replied[0]);
        // A null reply means no handler took the method and is shown as "notImplemented".
        // Otherwise, decodeEnvelope returns the result or throws FlutterException for an error
        // envelope.
        return reply[0] == null ? "notImplemented" : StandardMethodCodec.INSTANCE.decodeEnvelope((ByteBuffer) reply[0]);
    }

    /**
     * Returns the error a call ends with; a call that succeeds fails the test, and the return
     * after fail is never reached.
     */
    private FlutterException error(String channel, String method, Map<String, Object> args) throws InterruptedException
    {
        try
        {
            call(channel, method, args);
        }
        catch (FlutterException e)
        {
            return e;
        }
        fail(method + " succeeded");
        return null;
    }

    /**
     * Asks for offline_access as well, so the credentials include the refresh token that the
     * renewal test relies on.
     */
    private Map<?, ?> login(String code) throws InterruptedException
    {
        return (Map<?, ?>) call(AUTH, "auth#loginWithEmail", args("email", "ana@talravel.test", "verificationCode", code,
                "scopes", Arrays.asList("openid", "profile", "email", "offline_access")));
    }

    @Test
    public void emailLoginChecksTheOneTimeCode() throws Exception
    {
        // Issues a one-time code for the account, which the email login must present.
        tenant.sendCode("ana@talravel.test", "482913");
        FlutterException wrong = error(AUTH, "auth#loginWithEmail", args("email", "ana@talravel.test", "verificationCode", "111111"));
        assertEquals("invalid_grant", wrong.code);
        // Error details carry the HTTP status and a map of error flags.
        assertEquals(403, ((Map<?, ?>) wrong.details).get("_statusCode"));
        assertEquals(true, ((Map<?, ?>) ((Map<?, ?>) wrong.details).get("_errorFlags")).get("isInvalidCredentials"));

        Map<?, ?> credentials = login("482913");
        assertEquals("Bearer", credentials.get("tokenType"));
        assertEquals(Arrays.asList("openid", "profile", "email", "offline_access"), credentials.get("scopes"));
        Map<?, ?> profile = (Map<?, ?>) credentials.get("userProfile");
        assertEquals("ana@talravel.test", profile.get("email"));
        assertEquals("Ana", profile.get("name"));
        // the code is spent once used
        assertEquals("invalid_grant", error(AUTH, "auth#loginWithEmail", args("email", "ana@talravel.test", "verificationCode", "482913")).code);
    }

    @Test
    public void passwordlessLoginTakesTheAuthSessionsCode() throws Exception
    {
        // This code is bound to the auth session s-1.
        tenant.sendCode("ana@talravel.test", "590172", "s-1");
        // The right code under another auth session is refused.
        assertEquals("invalid_grant", error(AUTH, "auth#passwordlessLoginWithOtp", args("authSession", "s-2", "otp", "590172")).code);
        // An otp given as a number instead of a string is refused with INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", error(AUTH, "auth#passwordlessLoginWithOtp", args("authSession", "s-1", "otp", 590172)).code);
        Map<?, ?> credentials = (Map<?, ?>) call(AUTH, "auth#passwordlessLoginWithOtp", args("authSession", "s-1", "otp", "590172"));
        // No scopes were asked for, so the default three come back.
        assertEquals(Arrays.asList("openid", "profile", "email"), credentials.get("scopes"));
        assertEquals("ana@talravel.test", ((Map<?, ?>) credentials.get("userProfile")).get("email"));
    }

    @Test
    public void credentialsManagerSavesRenewsAndClears() throws Exception
    {
        // Tokens issued from now on live 60 seconds.
        tenant.ttlSeconds = 60;
        tenant.sendCode("ana@talravel.test", "482913");
        Map<?, ?> issued = login("482913");
        assertEquals(true, call(CREDENTIALS, "credentialsManager#saveCredentials", args("credentials", issued)));
        // A minTtl of 0 accepts any unexpired token.
        assertEquals(true, call(CREDENTIALS, "credentialsManager#hasValidCredentials", args("minTtl", 0)));
        assertEquals(issued.get("accessToken"), ((Map<?, ?>) call(CREDENTIALS, "credentialsManager#getCredentials", args())).get("accessToken"));

        // a token that lives less than minTtl is renewed with the refresh token; a renewed one still too short is refused
        FlutterException tooShort = error(CREDENTIALS, "credentialsManager#getCredentials", args("minTtl", 3600));
        // The 60-second token is under the 3600 seconds asked for, so it is renewed; the renewed
        // token also lives 60 seconds and is refused.
        assertTrue(tooShort.code, tooShort.code.contains("less than the minTTL"));
        // From here the tenant issues tokens for a day, so a renewal clears 3600.
        tenant.ttlSeconds = 86400;
        Map<?, ?> renewed = (Map<?, ?>) call(CREDENTIALS, "credentialsManager#getCredentials", args("minTtl", 3600));
        assertNotEquals(issued.get("accessToken"), renewed.get("accessToken"));
        // Renewal keeps the refresh token and replaces the access token.
        assertEquals(issued.get("refreshToken"), renewed.get("refreshToken"));

        assertEquals(true, call(CREDENTIALS, "credentialsManager#clearCredentials", args()));
        assertEquals(false, call(CREDENTIALS, "credentialsManager#hasValidCredentials", args()));
        // Once the credentials are cleared, getCredentials errors with this message as its code.
        assertEquals("No Credentials were previously set.", error(CREDENTIALS, "credentialsManager#getCredentials", args()).code);
    }

    @Test
    public void resetPasswordMailsTheAccount() throws Exception
    {
        assertNull(call(AUTH, "auth#resetPassword", args("email", "ana@talravel.test", "connection", "Username-Password-Authentication")));
        // The tenant records each mail's subject per address, and the reset mail names the
        // connection.
        assertEquals(Arrays.asList("Reset your password for Username-Password-Authentication"), tenant.mail.get("ana@talravel.test"));
    }

    @Test
    public void callsThatCannotRunAreAnsweredSo() throws Exception
    {
        FlutterException missing = error(AUTH, "auth#resetPassword", args("email", "ana@talravel.test"));
        // A missing required argument is reported by name.
        assertTrue(missing.getMessage(), missing.getMessage().contains("Required property 'connection' is not provided."));
        // Asking for DPoP is refused with a message that mentions it.
        assertTrue(error(AUTH, "auth#loginWithEmail", args("email", "ana@talravel.test", "verificationCode", "1", "useDPoP", true))
                .getMessage().contains("DPoP"));
        // Unknown methods on either channel are answered notImplemented rather than with an error.
        assertEquals("notImplemented", call(AUTH, "auth#unknown", args()));
        assertEquals("notImplemented", call(CREDENTIALS, "credentialsManager#unknown", args()));
        Map<String, Object> noAccount = new HashMap<>();
        // Without "_account" the call fails with a message naming it.
        assertTrue(error(CREDENTIALS, "credentialsManager#hasValidCredentials", noAccount).getMessage().contains("'_account' is not provided"));
    }

    @Test
    public void profileUpdateChangesOnlyTheGivenFieldsOfTheTokensUser() throws Exception
    {
        tenant.sendCode("ana@talravel.test", "482913");
        String accessToken = (String) login("482913").get("accessToken");
        // A number given as nickname is dropped, since only string values are sent.
        Map<?, ?> profile = (Map<?, ?>) call(MY_ACCOUNT, "myAccount#updateUserProfile", args("accessToken", accessToken,
                "givenName", "Ana", "familyName", "Sousa", "nickname", 42));
        assertEquals("Sousa", profile.get("familyName"));
        // name is not among the fields sent, so it keeps its value.
        assertEquals("Ana", profile.get("name"));
        assertNull("a nickname that is not a string is not sent", profile.get("nickname"));
        assertEquals("ana@talravel.test", profile.get("email"));
        // The update is stored on the tenant's account record.
        assertEquals("Sousa", tenant.accounts.get("ana@talravel.test").familyName);

        // A token the tenant did not issue is refused with 401 and changes nothing.
        FlutterException refused = error(MY_ACCOUNT, "myAccount#updateUserProfile", args("accessToken", "forged", "name", "Eve"));
        assertEquals("invalid_token", refused.code);
        assertEquals(401, ((Map<?, ?>) refused.details).get("_statusCode"));
        assertEquals("Ana", tenant.accounts.get("ana@talravel.test").name);
        assertTrue(error(MY_ACCOUNT, "myAccount#updateUserProfile", args("name", "Eve")).getMessage().contains("'accessToken' is not provided"));
    }

    @Test
    public void myAccountListsMethodsByTypeAndFactorsAndRenamesAndDeletesTheSecondFactor() throws Exception
    {
        tenant.sendCode("ana@talravel.test", "482913");
        String accessToken = (String) login("482913").get("accessToken");
        // Puts an email authenticator on the account record directly as its second factor.
        tenant.accounts.get("ana@talravel.test").mfaAuthenticator = "email|dev_1";
        List<?> methods = (List<?>) call(MY_ACCOUNT, "myAccount#getAuthenticationMethods", args("accessToken", accessToken));
        // The password method is listed first and the email factor second.
        assertEquals(Arrays.asList("password", "email"), Arrays.asList(((Map<?, ?>) methods.get(0)).get("type"), ((Map<?, ?>) methods.get(1)).get("type")));
        // Kept for the deletion attempt at the end of the test.
        Object passwordId = ((Map<?, ?>) methods.get(0)).get("id");
        assertEquals("email", ((Map<?, ?>) ((List<?>) call(MY_ACCOUNT, "myAccount#getFactors", args("accessToken", accessToken))).get(0)).get("type"));
        // Filtering by type returns the email method alone.
        methods = (List<?>) call(MY_ACCOUNT, "myAccount#getAuthenticationMethods", args("accessToken", accessToken, "type", "email"));
        assertEquals("email|dev_1", ((Map<?, ?>) methods.get(0)).get("id"));
        assertEquals(1, methods.size());
        // a type that the API does not know filters nothing
        assertEquals(2, ((List<?>) call(MY_ACCOUNT, "myAccount#getAuthenticationMethods", args("accessToken", accessToken, "type", "carrier-pigeon"))).size());

        // "fax" is neither sms nor voice, so it is left out of the update.
        Map<?, ?> renamed = (Map<?, ?>) call(MY_ACCOUNT, "myAccount#updateAuthenticationMethod", args("accessToken", accessToken, "id", "email|dev_1",
                "name", "Work mail", "preferredAuthenticationMethod", "fax"));
        assertEquals("Work mail", renamed.get("name"));
        assertNull("a preferred method that is neither sms nor voice is not sent", renamed.get("preferredAuthenticationMethod"));
        // Deleting the email factor returns null and clears it from the account.
        assertNull(call(MY_ACCOUNT, "myAccount#deleteAuthenticationMethod", args("accessToken", accessToken, "id", "email|dev_1")));
        assertNull(tenant.accounts.get("ana@talravel.test").mfaAuthenticator);
        // A second delete of the same id finds nothing.
        assertEquals("not_found", error(MY_ACCOUNT, "myAccount#deleteAuthenticationMethod", args("accessToken", accessToken, "id", "email|dev_1")).code);
        // The password method cannot be deleted, so the request fails with invalid_request.
        assertEquals("invalid_request", error(MY_ACCOUNT, "myAccount#deleteAuthenticationMethod", args("accessToken", accessToken, "id", passwordId)).code);
    }

    @Test
    public void aTotpAuthenticatorIsEnrolledOnlyWithItsCurrentCode() throws Exception
    {
        tenant.sendCode("ana@talravel.test", "482913");
        String accessToken = (String) login("482913").get("accessToken");
        // Enrollment returns an id, an auth session and an otpauth barcode URI for an
        // authenticator app.
        Map<?, ?> enrollment = (Map<?, ?>) call(MY_ACCOUNT, "myAccount#enrollTotp", args("accessToken", accessToken));
        assertTrue(enrollment.get("barcodeUri").toString().startsWith("otpauth://totp/"));
        // The code an authenticator app would show right now.
        String code = tenant.totpCode("ana@talravel.test");
        // One more than the current code, wrapped to six digits, so that 999999 becomes 000000; it
        // never equals the right code.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        // an authenticator app's enrollment is not confirmed without its code
        assertEquals("invalid_grant", error(MY_ACCOUNT, "myAccount#confirmEnrollment", args("accessToken", accessToken, "id", enrollment.get("id"),
                "authSession", enrollment.get("authSession"))).code);
        // A wrong code does not enroll either, so the account still has no second factor.
        assertEquals("invalid_grant", error(MY_ACCOUNT, "myAccount#verifyOtp", args("accessToken", accessToken, "id", enrollment.get("id"),
                "authSession", enrollment.get("authSession"), "otp", wrong)).code);
        assertNull(tenant.accounts.get("ana@talravel.test").mfaAuthenticator);
        // The current code confirms the enrollment, which becomes the account's second factor.
        Map<?, ?> method = (Map<?, ?>) call(MY_ACCOUNT, "myAccount#verifyOtp", args("accessToken", accessToken, "id", enrollment.get("id"),
                "authSession", enrollment.get("authSession"), "otp", code));
        assertEquals("totp", method.get("type"));
        assertEquals(enrollment.get("id"), tenant.accounts.get("ana@talravel.test").mfaAuthenticator);

        // her next login ends with the code that the app shows (mfa-otp)
        tenant.sendCode("ana@talravel.test", "482914");
        // With a factor enrolled, the email login ends in an error whose details carry an
        // mfa_token.
        String mfaToken = (String) ((Map<?, ?>) error(AUTH, "auth#loginWithEmail", args("email", "ana@talravel.test", "verificationCode", "482914")).details).get("mfa_token");
        // The mfa_token plus the current authenticator code completes the login.
        Map<?, ?> credentials = (Map<?, ?>) call(MFA, "mfa#verify", args("mfaToken", mfaToken, "otp", tenant.totpCode("ana@talravel.test")));
        assertEquals("ana@talravel.test", ((Map<?, ?>) credentials.get("userProfile")).get("email"));
    }

    @Test
    public void aPasskeyEnrollmentStartsWithTheTenantsWebAuthnOptionsForTheTokensUser() throws Exception
    {
        tenant.sendCode("ana@talravel.test", "482913");
        String accessToken = (String) login("482913").get("accessToken");
        Map<?, ?> challenge = (Map<?, ?>) call(MY_ACCOUNT, "myAccount#passkeyEnrollmentChallenge", args("accessToken", accessToken));
        assertTrue(challenge.get("authenticationMethodId").toString().startsWith("passkey|"));
        Map<?, ?> options = (Map<?, ?>) challenge.get("authParamsPublicKey");
        assertEquals("ana@talravel.test", ((Map<?, ?>) options.get("user")).get("name"));
        assertEquals("invalid_token", error(MY_ACCOUNT, "myAccount#passkeyEnrollmentChallenge", args("accessToken", "forged")).code);
    }

    @Test
    public void aLoginWithASecondFactorEndsOnlyWithTheChallengesCode() throws Exception
    {
        tenant.accounts.get("ana@talravel.test").mfaAuthenticator = "email|dev_1";
        tenant.sendCode("ana@talravel.test", "482913");
        // With an email factor on the account, the login stops with mfa_required.
        FlutterException required = error(AUTH, "auth#loginWithEmail", args("email", "ana@talravel.test", "verificationCode", "482913"));
        assertEquals("mfa_required", required.code);
        assertEquals(true, ((Map<?, ?>) ((Map<?, ?>) required.details).get("_errorFlags")).get("isMultifactorRequired"));
        String mfaToken = (String) ((Map<?, ?>) required.details).get("mfa_token");

        // Challenging the email factor returns an out-of-band challenge and mails the binding
        // code.
        Map<?, ?> challenge = (Map<?, ?>) call(MFA, "mfa#challenge", args("mfaToken", mfaToken, "authenticatorId", "email|dev_1"));
        assertEquals("oob", challenge.get("challengeType"));
        assertTrue(challenge.get("oobCode") instanceof String);
        // The second mail to the account carries the sign-in code.
        assertTrue(tenant.mail.get("ana@talravel.test").get(1).startsWith("Your sign-in code is "));
        // An authenticator the account does not have is refused.
        assertEquals("invalid_request", error(MFA, "mfa#challenge", args("mfaToken", mfaToken, "authenticatorId", "sms|dev_2")).code);
        // An mfa_token the tenant did not issue is refused.
        assertEquals("invalid_grant", error(MFA, "mfa#challenge", args("mfaToken", "forged", "authenticatorId", "email|dev_1")).code);

        // The binding code is the rest of the mail's text after its fixed prefix.
        String bindingCode = tenant.mail.get("ana@talravel.test").get(1).substring("Your sign-in code is ".length());
        // A wrong binding code sets the isMultifactorCodeInvalid flag.
        FlutterException wrong = error(MFA, "mfa#verify", args("mfaToken", mfaToken, "oobCode", challenge.get("oobCode"), "bindingCode", "000000x"));
        assertEquals(true, ((Map<?, ?>) ((Map<?, ?>) wrong.details).get("_errorFlags")).get("isMultifactorCodeInvalid"));
        // The binding code sent alone as an otp, without the oob code, is refused.
        assertEquals("invalid_grant", error(MFA, "mfa#verify", args("mfaToken", mfaToken, "otp", bindingCode)).code);
        Map<?, ?> credentials = (Map<?, ?>) call(MFA, "mfa#verify", args("mfaToken", mfaToken, "oobCode", challenge.get("oobCode"), "bindingCode", bindingCode));
        assertEquals("ana@talravel.test", ((Map<?, ?>) credentials.get("userProfile")).get("email"));
        // the mfa_token is spent once the login ended
        assertEquals("invalid_grant", error(MFA, "mfa#verify", args("mfaToken", mfaToken, "oobCode", challenge.get("oobCode"), "bindingCode", bindingCode)).code);
    }

    /** Starts a web login or logout, whose reply waits for the browser; gives the page that the browser shows. */
    private Object[] openBrowser(String method, Map<String, Object> args) throws Exception
    {
        // Installs the browser helper and routes the callback link to the SDK's redirect activity,
        // so a redirect reaches the plugin the way a browser would deliver it.
        WebBrowser.install(RuntimeEnvironment.getApplication());
        WebBrowser.appLink("com.auth0.android.provider.RedirectActivity", "https://localhost/android/com.talravel.android/callback");
        // The reply only comes after the browser returns, so the holder is handed back unanswered.
        Object[] reply = send(WEB_AUTH, method, args);
        reply[1] = null;
        return reply;
    }

    @Test
    public void webLoginSignsInOnTheTenantsPageAndLogoutReturns() throws Exception
    {
        // a login that asks for max_age checks when the user signed in (the ID token's auth_time)
        Object[] reply = openBrowser("webAuth#login", args("scopes", Arrays.asList("openid", "profile", "offline_access"), "maxAge", 900));
        // open gives the URL of the page the plugin opened.
        String page = WebBrowser.open();
        // The authorize URL carries a PKCE S256 challenge, a state, a nonce, the client id and the
        // requested max_age.
        assertTrue(page, page.startsWith("https://" + domain + "/authorize?") && page.contains("code_challenge_method=S256")
                && page.contains("&state=") && page.contains("&nonce=") && page.contains("client_id=talravel-app") && page.contains("max_age=900"));
        assertNull("no answer before the browser returns", reply[1]);
        // authorize signs the account in on that page and gives back the redirect to the app.
        WebBrowser.back(tenant.authorize(page, "ana@talravel.test", "Lisbon-2026"));
        // The reply now arrives with the credentials from the code exchange.
        Map<?, ?> credentials = (Map<?, ?>) answer(reply, "webAuth#login");
        assertEquals("Ana", ((Map<?, ?>) credentials.get("userProfile")).get("name"));
        assertEquals(Arrays.asList("openid", "profile", "offline_access"), credentials.get("scopes"));
        assertTrue(credentials.get("refreshToken") instanceof String);

        reply = openBrowser("webAuth#logout", args("returnTo", "https://localhost/android/com.talravel.android/callback?bye"));
        page = WebBrowser.open();
        assertTrue(page, page.startsWith("https://" + domain + "/v2/logout?") && page.contains("client_id=talravel-app"));
        // logout gives back the return redirect, and the plugin's reply to logout is null.
        WebBrowser.back(tenant.logout(page));
        assertNull(answer(reply, "webAuth#logout"));
    }

    @Test
    public void webLoginFailsOnAWrongPasswordAForeignStateAClosedBrowserOrNoBrowser() throws Exception
    {
        // No browser has been installed in this test yet, so the login fails at once.
        FlutterException noBrowser = error(WEB_AUTH, "webAuth#login", args());
        assertEquals("a0.browser_not_available", noBrowser.code);

        Object[] reply = openBrowser("webAuth#login", args());
        // Signing in with the wrong password makes the tenant's redirect report access_denied.
        WebBrowser.back(tenant.authorize(WebBrowser.open(), "ana@talravel.test", "Porto-2026"));
        assertEquals("access_denied", failure(reply));

        // a redirect whose state is not the one the app sent is refused before any code exchange
        reply = openBrowser("webAuth#login", args());
        String redirect = tenant.authorize(WebBrowser.open(), "ana@talravel.test", "Lisbon-2026");
        // Only the state parameter of an otherwise valid redirect is replaced.
        WebBrowser.back(redirect.replaceFirst("state=[^&]+", "state=forged"));
        FlutterException forged = failure(reply, "webAuth#login");
        assertEquals("access_denied", forged.code);
        assertTrue(forged.getMessage(), forged.getMessage().contains("state"));

        reply = openBrowser("webAuth#login", args());
        WebBrowser.open();
        // Returning with no redirect, as when the browser is closed, cancels the login.
        WebBrowser.back(null);
        assertEquals("a0.authentication_canceled", failure(reply));
    }

    /**
     * Shorthand for the error code of a failed web login.
     */
    private String failure(Object[] reply) throws InterruptedException
    {
        return failure(reply, "webAuth#login").code;
    }

    /**
     * Waits for a pending reply and returns the error it ends with; a reply that succeeds fails
     * the test.
     */
    private FlutterException failure(Object[] reply, String method) throws InterruptedException
    {
        try
        {
            answer(reply, method);
        }
        catch (FlutterException e)
        {
            return e;
        }
        fail(method + " succeeded");
        return null;
    }
}
