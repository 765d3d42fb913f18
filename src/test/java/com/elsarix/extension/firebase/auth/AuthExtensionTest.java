/*
 * Drives the Firebase auth extension through its registered functions the way the ActionScript
 * side would. Each test calls functions by name on an AuthContext with FREObject arguments, idles
 * the main looper so asynchronous answers arrive, then reads the status events the host recorded.
 * The FREContext.host set in setUp is shared state: it hands out the test activity and appends
 * every event as a code and a JSON level, and event checks only the newest one. Return values tell
 * whether a call started; outcomes arrive as success or error events carrying errorCode or user
 * JSON.
 */
package com.elsarix.extension.firebase.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AuthExtensionTest
{
    /**
     * Each status event as {code, level}; the level is the JSON payload that event parses.
     */
    private final List<String[]> events = new ArrayList<>();
    private AuthContext context;
    /**
     * A fresh address for each test instance, so creating a user does not run into an account left
     * by another test, which would end in ERROR_EMAIL_ALREADY_IN_USE.
     */
    private final String email = UUID.randomUUID() + "@example.com";

    @Before
    public void setUp()
    {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(new String[] { code, level }); }
        };
        // FirebaseAuth.getInstance() is shared by every test, so a user signed in by an earlier
        // test is cleared before the context exists; the no-user test relies on this.
        FirebaseAuth.getInstance().signOut();
        AuthExtension extension = new AuthExtension();
        extension.initialize();
        context = (AuthContext) extension.createContext("");
    }

    @After
    public void tearDown()
    {
        context.dispose();
    }

    private FREObject call(String name, Object... args) throws Exception
    {
        FREObject[] fre = new FREObject[args.length];
        for (int i = 0; i < args.length; i++)
        {
            // FREObjects pass through and Booleans and Strings become new FREObjects; any other
            // type fails the String cast with a ClassCastException.
            fre[i] = args[i] instanceof FREObject ? (FREObject) args[i]
                    : args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i]) : FREObject.newObject((String) args[i]);
        }
        FREObject result = context.getFunctions().get(name).call(context, fre);
        // Runs the callbacks posted to the main looper, so any event an answer produces is
        // recorded before the test inspects events.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** An ActionScript object of string properties: name, value, name, value, ... */
    private static FREObject object(String... properties) throws Exception
    {
        FREObject object = FREObject.newObject("Object", null);
        // Takes properties two at a time, so an odd count throws at properties[i + 1]. Every value
        // is a string, which is why callers set booleans and arrays afterwards.
        for (int i = 0; i < properties.length; i += 2) object.setProperty(properties[i], FREObject.newObject(properties[i + 1]));
        return object;
    }

    /** The data of the last event, which must have the code. */
    private JSONObject event(String code) throws Exception
    {
        // Only the newest event is checked; with none recorded, get(-1) throws
        // IndexOutOfBoundsException.
        String[] last = events.get(events.size() - 1);
        assertEquals(code, last[0]);
        return new JSONObject(last[1]);
    }

    @Test
    public void createSignOutAndSignInWithAPassword() throws Exception
    {
        // true means the call started; the created user then arrives in the user JSON of the
        // success event.
        assertTrue(call("createUserWithEmailAndPassword", email, "secret-1").getAsBool());
        assertEquals(email, event("auth:createuser:success").getJSONObject("user").getString("email"));
        assertTrue(call("isSignedIn").getAsBool());
        assertEquals(email, new JSONObject(call("getCurrentUser").getAsString()).getString("email"));

        assertTrue(call("signOut").getAsBool());
        assertFalse(call("isSignedIn").getAsBool());
        // Once nobody is signed in, getCurrentUser answers null rather than a JSON string.
        assertNull(call("getCurrentUser"));

        call("signInWithEmailAndPassword", email, "wrong-password");
        assertEquals("ERROR_WRONG_PASSWORD", event("auth:signin:error").getString("errorCode"));
        call("signInWithEmailAndPassword", email, "secret-1");
        assertEquals(email, event("auth:signin:success").getJSONObject("user").getString("email"));
        // The address is taken by now, so a second create fails whatever the password.
        call("createUserWithEmailAndPassword", email, "secret-2");
        assertEquals("ERROR_EMAIL_ALREADY_IN_USE", event("auth:createuser:error").getString("errorCode"));
    }

    @Test
    public void userCallsChangeTheSignedInUser() throws Exception
    {
        call("createUserWithEmailAndPassword", email, "secret-1");
        String newEmail = "new-" + email;

        // All profile fields go in one ActionScript object; the success event carries the updated
        // user.
        call("user_updateProfile", object("displayName", "Jane Doe", "photoUrl", "https://example.com/jane.png"));
        assertEquals("Jane Doe", event("user:updateprofile:success").getJSONObject("user").getString("displayName"));
        call("user_updateEmail", newEmail);
        assertEquals(newEmail, event("user:updateemail:success").getJSONObject("user").getString("email"));
        // A five-letter password is refused as weak, and the longer one after it is accepted.
        call("user_updatePassword", "short");
        assertEquals("ERROR_WEAK_PASSWORD", event("user:updatepassword:error").getString("errorCode"));
        call("user_updatePassword", "secret-2");
        event("user:updatepassword:success");
        call("user_sendEmailVerification");
        event("user:sendemailverification:success");
        // The verification mail goes to the updated address, and its recorded link carries
        // mode=verifyEmail.
        assertTrue(FirebaseAuth.getInstance().getSentLinks(newEmail).get(0).toString().contains("mode=verifyEmail"));
        call("user_getToken", true);
        // Splitting with limit -1 keeps empty trailing parts, so a token of three dot-separated
        // parts counts as 3 even when its last part is empty.
        assertEquals(3, event("user:gettoken:success").getString("token").split("\\.", -1).length);
        call("user_reauthenticate", object("providerId", "password", "email", newEmail, "password", "secret-2"));
        event("user:reauthenticate:success");

        // Linking github.com adds a second provider beside password; unlinking it leaves 1, and a
        // second unlink has nothing to remove.
        call("user_linkWithCredential", object("providerId", "github.com", "token", "gh-" + email));
        assertEquals(2, event("user:linkwithcredential:success").getJSONObject("user").getJSONArray("providers").length());
        call("user_unlink", "github.com");
        assertEquals(1, event("user:unlink:success").getJSONObject("user").getJSONArray("providers").length());
        call("user_unlink", "github.com");
        assertEquals("ERROR_NO_SUCH_PROVIDER", event("user:unlink:error").getString("errorCode"));

        // Deleting returns true and its event has no user; signing in to the deleted account then
        // finds no user.
        assertTrue(call("user_deleteUser").getAsBool());
        assertFalse(event("user:delete:success").has("user"));
        call("signInWithEmailAndPassword", newEmail, "secret-2");
        assertEquals("ERROR_USER_NOT_FOUND", event("auth:signin:error").getString("errorCode"));
    }

    @Test
    public void emailLinksAndPasswordResets() throws Exception
    {
        FREObject settings = object("url", "https://example.com/finish");
        // object only makes string properties, so the boolean handleCodeInApp is set on its own.
        settings.setProperty("handleCodeInApp", FREObject.newObject(true));
        assertTrue(call("sendSignInLinkToEmail", email, settings).getAsBool());
        event("auth:sendsigninlink:success");
        // The link recorded as sent to this address is the one the sign-in uses; the bare continue
        // URL is not accepted as a sign-in link.
        String link = FirebaseAuth.getInstance().getSentLinks(email).get(0).toString();
        assertTrue(call("isSignInWithEmailLink", link).getAsBool());
        assertFalse(call("isSignInWithEmailLink", "https://example.com/finish").getAsBool());

        call("signInWithEmailLink", email, link);
        JSONObject user = event("auth:signin:success").getJSONObject("user");
        assertTrue(user.getJSONArray("providers").getJSONObject(0).getBoolean("isEmailVerified"));
        // The link works once; used again, its action code is refused.
        call("signInWithEmailLink", email, link);
        assertEquals("ERROR_INVALID_ACTION_CODE", event("auth:signin:error").getString("errorCode"));

        call("fetchSignInMethodsForEmail", email);
        // This account was made by the email link and has no password, so emailLink is its only
        // method.
        assertEquals("[\"emailLink\"]", event("auth:fetchsigninmethods:success").getJSONArray("methods").toString());
        call("sendPasswordResetEmail", "nobody-" + email);
        assertEquals("ERROR_USER_NOT_FOUND", event("auth:sendpasswordresetemail:error").getString("errorCode"));
        // An unknown address and a malformed one give different error codes.
        call("sendPasswordResetEmail", "not an email");
        assertEquals("ERROR_INVALID_EMAIL", event("auth:sendpasswordresetemail:error").getString("errorCode"));

        // the answer of a call still pending when the context is disposed
        context.getFunctions().get("fetchSignInMethodsForEmail").call(context, new FREObject[] { FREObject.newObject(email) });
        // The function is called directly instead of through call, so the looper is only idled
        // after dispose; the success event is still expected.
        context.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        event("auth:fetchsigninmethods:success");
    }

    @Test
    public void anonymousCustomTokenAndProviderSignIns() throws Exception
    {
        // An anonymous user becomes a non-anonymous one by linking a password credential.
        call("signInAnonymously");
        event("auth:signin:success");
        assertTrue(call("user_isAnonymous").getAsBool());
        call("user_linkWithCredential", object("providerId", "password", "email", email, "password", "secret-1"));
        event("user:linkwithcredential:success");
        assertFalse(call("user_isAnonymous").getAsBool());

        // A well-formed custom token signs in with the identifier the test expects, while a string
        // that is not a token is refused.
        call("signInWithCustomToken", "eyJhbGciOiJub25lIn0.eyJ1aWQiOiJzZXJ2ZXItdXNlci03In0.");
        assertEquals("server-user-7", event("auth:signin:success").getJSONObject("user").getString("identifier"));
        call("signInWithCustomToken", "not-a-token");
        assertEquals("ERROR_INVALID_CUSTOM_TOKEN", event("auth:signin:error").getString("errorCode"));

        // Provider sign-in takes its custom parameters as a JSON string and its scopes as an
        // FREArray set beside the string properties.
        FREObject provider = object("providerId", "microsoft.com", "customParametersJSON", "{\"login_hint\": \"" + email + "\"}");
        FREArray scopes = FREArray.newArray(1);
        scopes.setObjectAt(0, FREObject.newObject("mail.read"));
        provider.setProperty("scopes", scopes);
        call("startSignInWithProvider", provider);
        assertEquals("microsoft.com", event("auth:signin:success").getJSONObject("user").getJSONArray("providers").getJSONObject(0).getString("providerId"));
        // The same provider with empty custom parameters ends as a cancelled web sign-in.
        provider.setProperty("customParametersJSON", FREObject.newObject("{}"));
        call("startSignInWithProvider", provider);
        assertEquals("ERROR_WEB_CONTEXT_CANCELED", event("auth:signin:error").getString("errorCode"));
    }

    @Test
    public void phoneVerificationThenSignInWithItsCode() throws Exception
    {
        // Verification sends two events, codesent and then verificationcompleted with the
        // verificationId and smsCode, so codesent is second to last.
        call("verifyPhoneNumber", "+15555550123");
        JSONObject completed = event("auth:phone:verificationcompleted");
        assertEquals("auth:phone:codesent", events.get(events.size() - 2)[0]);

        // Picks a code sure to differ from the real smsCode: 111111 if the real one is 000000,
        // otherwise 000000. This makes the first sign-in fail for certain.
        call("signInWithCredential", object("providerId", "phone", "verificationId", completed.getString("verificationId"), "smsCode", "000000".equals(completed.getString("smsCode")) ? "111111" : "000000"));
        assertEquals("ERROR_INVALID_VERIFICATION_CODE", event("auth:signin:error").getString("errorCode"));
        call("signInWithCredential", object("providerId", "phone", "verificationId", completed.getString("verificationId"), "smsCode", completed.getString("smsCode")));
        assertEquals("+15555550123", event("auth:signin:success").getJSONObject("user").getString("phoneNumber"));

        // A number without the leading + and country code fails through a verificationfailed event
        // rather than a sign-in error.
        call("verifyPhoneNumber", "555-0123");
        assertEquals("ERROR_INVALID_PHONE_NUMBER", event("auth:phone:verificationfailed").getString("errorCode"));
    }

    @Test
    public void withNoCurrentUserOrAfterTheKeyCheckNothingStarts() throws Exception
    {
        // With nobody signed in, these user_ calls return false and start nothing, so no event is
        // recorded.
        for (String name : new String[] { "user_isAnonymous", "user_sendEmailVerification", "user_deleteUser" }) assertFalse(call(name).getAsBool());
        assertFalse(call("user_updateEmail", email).getAsBool());
        assertTrue(events.isEmpty());

        assertTrue(context.v);
        // Once vV2 returns false, signInAnonymously returns false and sends nothing, while version
        // still answers "1.0".
        assertFalse(call("vV2", "any-key").getAsBool());
        assertFalse(context.v);
        assertFalse(call("signInAnonymously").getAsBool());
        assertTrue(events.isEmpty());
        assertEquals("1.0", call("version").getAsString());
    }

    @Test
    public void credentialAndUserJsonRules() throws Exception
    {
        // a non-empty emailLink wins over the password; empty Google tokens count as none
        assertEquals("emailLink", FirebaseUtils.authCredentialFromFREObject(object("providerId", "password", "email", email, "password", "p", "emailLink", "https://x")).getSignInMethod());
        assertEquals("password", FirebaseUtils.authCredentialFromFREObject(object("providerId", "password", "email", email, "password", "p", "emailLink", "")).getSignInMethod());
        call("signInWithCredential", object("providerId", "google.com", "idToken", "", "accessToken", ""));
        assertEquals("ERROR_INVALID_CREDENTIAL", event("auth:signin:error").getString("errorCode"));
        // a provider the extension does not know makes no credential, so nothing starts
        assertFalse(call("signInWithCredential", object("providerId", "example.com")).getAsBool());

        // The Facebook credential is built from the access token alone, and the provider
        // identifier that comes back is that token.
        call("signInWithCredential", object("providerId", "facebook.com", "accessToken", "fb-" + email));
        JSONObject user = event("auth:signin:success").getJSONObject("user");
        // optional fields are left out, providers is always there
        assertFalse(user.has("email") || user.has("photoUrl") || user.has("phoneNumber"));
        JSONObject provider = user.getJSONArray("providers").getJSONObject(0);
        assertEquals("fb-" + email, provider.getString("identifier"));
        assertFalse(provider.has("email") || provider.has("displayName"));
        // An anonymous user still carries providers, as an empty array.
        call("signInAnonymously");
        assertEquals(0, event("auth:signin:success").getJSONObject("user").getJSONArray("providers").length());
    }
}
