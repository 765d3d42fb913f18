/*
 * Exercises the Apple sign-in native extension under Robolectric by calling its registered
 * functions the way the host runtime does and checking the status events it dispatches. setUp
 * installs a static FREContext.host whose activity is a fresh Robolectric activity and whose
 * onStatusEvent records each code and level pair, then initializes the extension and creates its
 * context; tearDown disposes that context. Sign-in outcomes are arranged beforehand on the
 * AppleIdService singleton. Each call drains the main looper, so events raised later are recorded
 * before event() reads the most recent one.
 */
package com.elsarix.extension.applesignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.apple.appleid.AppleIdService;
import com.elsarix.extension.applesignin.controller.AppleIDCredential;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AppleSignInExtensionTest
{
    /**
     * Every status event in dispatch order; event() reads only the last entry, so each assertion
     * has to follow the call that produced it.
     */
    private final List<String[]> events = new ArrayList<>();
    /**
     * Random per test instance, so an email found in a credential can only come from this test's
     * own signIn.
     */
    private final String email = UUID.randomUUID() + "@example.com";
    private AppleSignInContext context;

    @Before
    public void setUp()
    {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is static and replaced in every setUp, so events reach the list of the test
        // instance that installed it last.
        FREContext.host = new FREContext.Host()
        {
            @Override public Activity getActivity() { return activity; }
            @Override public void onStatusEvent(FREContext c, String code, String level) { events.add(new String[] { code, level }); }
        };
        AppleSignInExtension extension = new AppleSignInExtension();
        extension.initialize();
        context = (AppleSignInContext) extension.createContext("");
    }

    @After
    public void tearDown()
    {
        context.dispose();
    }

    /**
     * Looks the function up by name, so an unknown name fails with a NullPointerException; the
     * looper is idled before returning so events raised later are already recorded.
     */
    private FREObject call(String name, FREObject... args)
    {
        FREObject result = context.getFunctions().get(name).call(context, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Builds the login options: a scopes array (empty when no scopes are given), a clientId left
     * unset when null, and a fixed redirectUrl and state "state-1" that the success credential
     * echoes back.
     */
    private static FREObject options(String clientId, String... scopes) throws Exception
    {
        FREObject options = FREObject.newObject("Object", null);
        FREArray array = FREArray.newArray(scopes.length);
        for (int i = 0; i < scopes.length; i++) array.setObjectAt(i, FREObject.newObject(scopes[i]));
        options.setProperty("scopes", array);
        if (clientId != null) options.setProperty("clientId", FREObject.newObject(clientId));
        options.setProperty("redirectUrl", FREObject.newObject("https://example.com/apple/callback"));
        options.setProperty("state", FREObject.newObject("state-1"));
        return options;
    }

    /**
     * Checks that the newest event has the given code and parses its level as JSON; with no events
     * recorded the get call throws.
     */
    private JSONObject event(String code) throws Exception
    {
        String[] last = events.get(events.size() - 1);
        assertEquals(code, last[0]);
        return new JSONObject(last[1]);
    }

    @Test
    public void loginSendsTheCredentialWithTheNameOnlyTheFirstTime() throws Exception
    {
        assertTrue(call("isSupported").getAsBool());
        // Primes the service so the next sign-in returns this email with given name Jane and
        // family name Doe.
        AppleIdService.getInstance().signIn(email, "Jane", "Doe");

        call("loginWithAppleId", options("com.example.web", "name", "email"));
        JSONObject success = event("applesignin:success");
        JSONObject credential = success.getJSONObject("appleIdCredential");
        assertEquals(email, credential.getString("email"));
        assertEquals("Jane", credential.getJSONObject("fullName").getString("givenName"));
        assertEquals("Doe", credential.getJSONObject("fullName").getString("familyName"));
        assertEquals("state-1", credential.getString("state"));
        assertTrue(credential.getString("authorizationCode").length() > 0);
        // the identity token names the user and carries the SHA-256 of the raw nonce sent with the event
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(credential.getString("identityToken").split("\\.")[1]), StandardCharsets.UTF_8));
        assertEquals(credential.getString("user"), claims.getString("sub"));
        assertEquals(sha256(success.getString("rawNonce")), claims.getString("nonce"));

        // A second login for the same account returns the same user id and the email, but fullName
        // comes back as an empty object.
        call("loginWithAppleId", options("com.example.web", "name", "email"));
        JSONObject again = event("applesignin:success").getJSONObject("appleIdCredential");
        assertEquals(credential.getString("user"), again.getString("user"));
        assertEquals(0, again.getJSONObject("fullName").length());
        assertEquals(email, again.getString("email"));
    }

    @Test
    public void aCancelledOrBadRequestSendsAnError() throws Exception
    {
        // signIn with all nulls leads to an error event with code 1001 and message
        // user_cancelled_authorize.
        AppleIdService.getInstance().signIn(null, null, null);
        call("loginWithAppleId", options("com.example.web", "email"));
        JSONObject cancelled = event("applesignin:error");
        assertEquals(1001, cancelled.getInt("errorCode"));
        assertEquals("user_cancelled_authorize", cancelled.getString("errorMessage"));

        AppleIdService.getInstance().signIn(email, "Jane", "Doe");
        // Options without a clientId are rejected with code 1004 even though a user is primed to
        // sign in.
        call("loginWithAppleId", options(null, "email"));
        assertEquals(1004, event("applesignin:error").getInt("errorCode"));
    }

    @Test
    public void credentialStateAndTheRevokedEvent() throws Exception
    {
        AppleIdService.getInstance().signIn(email, "Jane", "Doe");
        // No scopes are requested; this login only supplies the user id that the state checks
        // need.
        call("loginWithAppleId", options("com.example.web"));
        String user = event("applesignin:success").getJSONObject("appleIdCredential").getString("user");

        // The signed-in user is authorized, an unknown id is notFound, and an empty id produces
        // the error event instead of a state.
        call("getCredentialStateForUser", FREObject.newObject(user));
        assertEquals("authorized", event("applesignin:getcredential:success").getString("state"));
        call("getCredentialStateForUser", FREObject.newObject("someone-else"));
        assertEquals("notFound", event("applesignin:getcredential:success").getString("state"));
        call("getCredentialStateForUser", FREObject.newObject(""));
        event("applesignin:getcredential:error");

        // The listener is registered before the revoke, and the looper is idled so the event is
        // recorded; its level is not parsed, so only the code is checked.
        call("addEventListener", FREObject.newObject("applesignin:revoked"));
        AppleIdService.getInstance().revoke(email);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("applesignin:revoked", events.get(events.size() - 1)[0]);
        call("getCredentialStateForUser", FREObject.newObject(user));
        // After the revoke, the same user id reports the state revoked.
        assertEquals("revoked", event("applesignin:getcredential:success").getString("state"));
    }

    @Test
    public void credentialJsonLeavesOutWhatIsUnknown() throws Exception
    {
        // Only user and authorizationCode are set, so the JSON leaves out email, identityToken and
        // state but still contains fullName as an empty object.
        AppleIDCredential credential = new AppleIDCredential();
        credential.user = "u1";
        credential.authorizationCode = "c1";
        JSONObject json = credential.toJSONObject();
        assertEquals("u1", json.getString("user"));
        assertFalse(json.has("email") || json.has("identityToken") || json.has("state"));
        assertEquals(0, json.getJSONObject("fullName").length());

        assertTrue(context.v);
        assertFalse(call("vV2", FREObject.newObject("any-key")).getAsBool());
        assertFalse(context.v);
        // With no options argument the call returns null and the last event is extension:error
        // rather than an applesignin event.
        assertNull(call("loginWithAppleId"));
        assertEquals("extension:error", events.get(events.size() - 1)[0]);
    }

    /**
     * Lowercase hex of the SHA-256 of the UTF-8 bytes, two digits per byte (64 characters), the
     * form compared with the token's nonce claim.
     */
    private static String sha256(String text) throws Exception
    {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
