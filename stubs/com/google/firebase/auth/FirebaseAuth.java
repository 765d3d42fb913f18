/*
 * Stand-in for Firebase Auth's FirebaseAuth, playing the auth service on this machine: accounts are created,
 * signed in, changed and deleted in memory. Mail that the service sends (sign-in links, password resets,
 * verifications) is kept per address; an SMS code goes to this device (see PhoneAuthProvider). Nothing verifies
 * a provider's token here, so a token stands for the provider's account: a JWT by its claims (sub, email, name,
 * picture), any other token by itself. A provider's web page signs in the account named by its login_hint
 * parameter; with none, nobody signs in there and the page is cancelled.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth
{
    private static final String ACTION_URL = "https://localhost/__/auth/action";
    private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static FirebaseAuth instance;

    final SecureRandom random = new SecureRandom();
    final List<FirebaseUser> accounts = new ArrayList<>();
    final Map<String, String[]> verifications = new HashMap<>();
    private final Map<String, String[]> actionCodes = new HashMap<>();
    private final Map<String, List<Uri>> mail = new HashMap<>();
    /**
     * The signed-in user lives only in this object and is lost when the process ends, whereas
     * Firebase Auth keeps the signed-in user on the device across restarts.
     */
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance()
    {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public void signOut()
    {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password)
    {
        return run(() -> {
            checkEmail(email);
            checkPassword(password);
            // Every error here is a plain FirebaseAuthException carrying the error code, while
            // Firebase Auth throws its subclasses (here FirebaseAuthUserCollisionException), so
            // code that catches only a subclass never sees these errors.
            if (byEmail(email) != null) throw new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
            FirebaseUser user = create();
            user.password = password;
            take(user, new FirebaseUser.Identity(EmailAuthProvider.PROVIDER_ID, email, email));
            return signIn(user);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password)
    {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    public Task<Void> sendPasswordResetEmail(final String email, final ActionCodeSettings settings)
    {
        return run(() -> {
            checkEmail(email);
            if (byEmail(email) == null) throw userNotFound();
            sendActionLink(email, "resetPassword", settings);
            return null;
        });
    }

    public Task<Void> sendSignInLinkToEmail(final String email, final ActionCodeSettings settings)
    {
        return run(() -> {
            checkEmail(email);
            if (settings == null || !settings.canHandleCodeInApp()) throw new FirebaseAuthException("ERROR_ARGUMENT_ERROR", "handleCodeInApp must be true for a sign-in link.");
            sendActionLink(email, "signIn", settings);
            return null;
        });
    }

    public boolean isSignInWithEmailLink(String link)
    {
        Uri uri = actionLink(link);
        return "signIn".equals(uri.getQueryParameter("mode")) && uri.getQueryParameter("oobCode") != null;
    }

    public Task<AuthResult> signInWithEmailLink(String email, String link)
    {
        return signInWithCredential(EmailAuthProvider.getCredentialWithLink(email, link));
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(final String email)
    {
        return run(() -> {
            checkEmail(email);
            List<String> methods = new ArrayList<>();
            FirebaseUser user = byEmail(email);
            if (user != null)
            {
                if (user.password != null) methods.add(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD);
                if (user.emailLink) methods.add(EmailAuthProvider.EMAIL_LINK_SIGN_IN_METHOD);
                for (FirebaseUser.Identity identity : user.providers)
                {
                    if (!identity.providerId.equals(EmailAuthProvider.PROVIDER_ID) && !identity.providerId.equals(PhoneAuthProvider.PROVIDER_ID)) methods.add(identity.providerId);
                }
            }
            return new SignInMethodQueryResult(methods);
        });
    }

    /** Signing in anonymously again while an anonymous user is signed in keeps that user. */
    public Task<AuthResult> signInAnonymously()
    {
        return run(() -> {
            if (currentUser != null && currentUser.anonymous) return new AuthResult();
            FirebaseUser user = create();
            user.anonymous = true;
            return signIn(user);
        });
    }

    public Task<AuthResult> signInWithCredential(final AuthCredential credential)
    {
        return run(() -> {
            FirebaseUser.Identity identity = verify(credential);
            FirebaseUser user = accountFor(identity, true);
            if (EmailAuthProvider.EMAIL_LINK_SIGN_IN_METHOD.equals(credential.signInMethod)) user.emailLink = true;
            return signIn(user);
        });
    }

    /** A custom token is a JWT whose "uid" claim names the account; a new uid makes a new account. */
    public Task<AuthResult> signInWithCustomToken(final String token)
    {
        return run(() -> {
            JSONObject claims = claims(token);
            String uid = claims == null ? null : claims.optString("uid", null);
            // Firebase Auth rejects a custom token whose signature its server cannot verify; here
            // the uid claim of any three-part token with a JSON payload is accepted, signed or
            // not.
            if (uid == null || uid.isEmpty()) throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect.");
            for (FirebaseUser user : accounts) if (user.uid.equals(uid)) return signIn(user);
            FirebaseUser user = new FirebaseUser(this, uid);
            accounts.add(user);
            return signIn(user);
        });
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, final OAuthProvider provider)
    {
        // The activity is ignored and no web page opens, whereas Firebase Auth shows the
        // provider's page over it.
        return run(() -> {
            String login = provider.customParameters.get("login_hint");
            if (login == null || login.isEmpty()) throw new FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web operation was canceled by the user.");
            FirebaseUser.Identity identity = new FirebaseUser.Identity(provider.providerId, login, login.contains("@") ? login : null);
            identity.emailVerified = identity.email != null;
            return signIn(accountFor(identity, true));
        });
    }

    /** The links sent by mail to an address, oldest first. */
    public List<Uri> getSentLinks(String email)
    {
        List<Uri> links = mail.get(email.toLowerCase());
        return links == null ? new ArrayList<>() : new ArrayList<>(links);
    }

    //
    //  the service's own work
    //

    interface Operation<T>
    {
        T run() throws Exception;
    }

    <T> Task<T> run(Operation<T> operation)
    {
        try
        {
            // Each operation runs at once on the calling thread, so the Task comes back already
            // complete, unlike Firebase Auth, whose calls go over the network and complete their
            // Task later.
            return Tasks.forResult(operation.run());
        }
        catch (Exception e)
        {
            return Tasks.forException(e);
        }
    }

    /** Checks what the credential proves and returns the identity it stands for. */
    FirebaseUser.Identity verify(AuthCredential credential) throws FirebaseAuthException
    {
        if (EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD.equals(credential.signInMethod))
        {
            checkEmail(credential.first);
            FirebaseUser user = byEmail(credential.first);
            if (user == null) throw userNotFound();
            if (user.password == null || !user.password.equals(credential.second)) throw new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
            return new FirebaseUser.Identity(EmailAuthProvider.PROVIDER_ID, user.email, user.email);
        }
        if (EmailAuthProvider.EMAIL_LINK_SIGN_IN_METHOD.equals(credential.signInMethod))
        {
            checkEmail(credential.first);
            String code = credential.second == null ? null : actionLink(credential.second).getQueryParameter("oobCode");
            String[] action = code == null ? null : actionCodes.get(code);
            if (action == null || !action[0].equals("signIn") || !action[1].equalsIgnoreCase(credential.first)) throw new FirebaseAuthException("ERROR_INVALID_ACTION_CODE", "The action code is invalid. This can happen if the code is malformed, expired, or has already been used.");
            actionCodes.remove(code);
            FirebaseUser.Identity identity = new FirebaseUser.Identity(EmailAuthProvider.PROVIDER_ID, action[1], action[1]);
            identity.emailVerified = true;
            return identity;
        }
        if (PhoneAuthProvider.PROVIDER_ID.equals(credential.provider))
        {
            String[] verification = credential.first == null ? null : verifications.get(credential.first);
            if (verification == null) throw new FirebaseAuthException("ERROR_INVALID_VERIFICATION_ID", "The verification ID used to create the phone auth credential is invalid.");
            if (!verification[1].equals(credential.second)) throw new FirebaseAuthException("ERROR_INVALID_VERIFICATION_CODE", "The sms verification code used to create the phone auth credential is invalid.");
            FirebaseUser.Identity identity = new FirebaseUser.Identity(PhoneAuthProvider.PROVIDER_ID, verification[0], null);
            identity.phoneNumber = verification[0];
            return identity;
        }
        String token = credential.first != null ? credential.first : credential.second;
        if (token == null || token.isEmpty()) throw new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.");
        JSONObject claims = claims(token);
        FirebaseUser.Identity identity = new FirebaseUser.Identity(credential.provider, claims == null ? token : claims.optString("sub", token), claims == null ? null : claims.optString("email", null));
        if (claims != null)
        {
            identity.displayName = claims.optString("name", null);
            identity.photoUrl = claims.has("picture") ? Uri.parse(claims.optString("picture")) : null;
            identity.emailVerified = claims.optBoolean("email_verified", false);
        }
        return identity;
    }

    /** The account that holds the identity; with create, a new account for an identity that none holds. */
    FirebaseUser accountFor(FirebaseUser.Identity identity, boolean create)
    {
        for (FirebaseUser user : accounts)
        {
            FirebaseUser.Identity held = user.provider(identity.providerId);
            if (held != null && held.uid.equalsIgnoreCase(identity.uid)) return user;
        }
        if (EmailAuthProvider.PROVIDER_ID.equals(identity.providerId) && byEmail(identity.email) != null) return byEmail(identity.email);
        if (!create) return null;
        FirebaseUser user = create();
        take(user, identity);
        return user;
    }

    /** Links the identity to the account, which takes what it tells where it knows nothing yet. */
    void take(FirebaseUser user, FirebaseUser.Identity identity)
    {
        if (user.provider(identity.providerId) == null) user.providers.add(identity);
        if (user.email == null) user.email = identity.email;
        if (identity.emailVerified && identity.email != null && identity.email.equalsIgnoreCase(user.email)) user.emailVerified = true;
        if (user.displayName == null) user.displayName = identity.displayName;
        if (user.photoUrl == null) user.photoUrl = identity.photoUrl;
        if (user.phoneNumber == null) user.phoneNumber = identity.phoneNumber;
    }

    FirebaseUser byEmail(String email)
    {
        for (FirebaseUser user : accounts) if (user.email != null && user.email.equalsIgnoreCase(email)) return user;
        return null;
    }

    /** Mails a link for the action (signIn, resetPassword, verifyEmail); the link's oobCode is the proof. */
    void sendActionLink(String email, String mode, ActionCodeSettings settings)
    {
        String code = newId(40);
        // The code stays valid until it is used and never expires, unlike the action codes of
        // Firebase Auth, which do expire.
        actionCodes.put(code, new String[] { mode, email });
        Uri link = Uri.parse(settings == null ? ACTION_URL : settings.getUrl()).buildUpon()
                .appendQueryParameter("mode", mode).appendQueryParameter("oobCode", code).build();
        if (settings != null && settings.getDynamicLinkDomain() != null)
        {
            Uri.Builder wrapped = new Uri.Builder().scheme("https").authority(settings.getDynamicLinkDomain()).path("/")
                    .appendQueryParameter("link", link.toString());
            if (settings.getAndroidPackageName() != null) wrapped.appendQueryParameter("apn", settings.getAndroidPackageName());
            link = wrapped.build();
        }
        List<Uri> links = mail.get(email.toLowerCase());
        if (links == null) mail.put(email.toLowerCase(), links = new ArrayList<>());
        links.add(link);
    }

    /** The action link itself, taken out of a dynamic link that wraps it. */
    private static Uri actionLink(String link)
    {
        Uri uri = Uri.parse(link);
        String inner = uri.isHierarchical() ? uri.getQueryParameter("link") : null;
        return inner != null ? Uri.parse(inner) : uri;
    }

    private FirebaseUser create()
    {
        FirebaseUser user = new FirebaseUser(this, newId(28));
        accounts.add(user);
        return user;
    }

    private AuthResult signIn(FirebaseUser user)
    {
        currentUser = user;
        return new AuthResult();
    }

    String newId(int length)
    {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        return id.toString();
    }

    void checkEmail(String email) throws FirebaseAuthException
    {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    static void checkPassword(String password) throws FirebaseAuthException
    {
        if (password == null || password.length() < 6) throw new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
    }

    private static FirebaseAuthException userNotFound()
    {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    /** An unsigned JWT: nothing here holds a key to sign it with. */
    static String jwt(JSONObject claims)
    {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The claims of a JWT, or null for a token that is not one. */
    static JSONObject claims(String token)
    {
        try
        {
            String[] parts = token.split("\\.", -1);
            if (parts.length != 3) return null;
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
