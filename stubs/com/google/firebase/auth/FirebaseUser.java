/*
 * Stand-in for Firebase Auth's FirebaseUser: an account of the in-memory auth service (see FirebaseAuth), with the
 * identities of the providers linked to it. Its calls change the account in memory.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo
{
    final FirebaseAuth auth;
    final String uid;
    String email;
    String password;
    String displayName;
    String phoneNumber;
    Uri photoUrl;
    boolean emailVerified;
    boolean anonymous;
    boolean emailLink;
    final List<Identity> providers = new ArrayList<>();
    private String token;
    private long tokenExpiry;

    FirebaseUser(FirebaseAuth auth, String uid)
    {
        this.auth = auth;
        this.uid = uid;
    }

    @Override public String getUid() { return uid; }
    @Override public String getProviderId() { return "firebase"; }
    @Override public String getDisplayName() { return displayName; }
    @Override public Uri getPhotoUrl() { return photoUrl; }
    @Override public String getEmail() { return email; }
    @Override public String getPhoneNumber() { return phoneNumber; }
    @Override public boolean isEmailVerified() { return emailVerified; }

    public boolean isAnonymous()
    {
        return anonymous;
    }

    public List<? extends UserInfo> getProviderData()
    {
        // The list holds only the linked providers, while Firebase Auth also includes an entry for
        // the firebase provider itself.
        return new ArrayList<>(providers);
    }

    /** A new token when asked to refresh or when the last one has expired (after an hour). */
    public Task<GetTokenResult> getIdToken(final boolean forceRefresh)
    {
        return auth.run(() -> {
            exists();
            long now = System.currentTimeMillis() / 1000;
            if (forceRefresh || token == null || now >= tokenExpiry)
            {
                tokenExpiry = now + 3600;
                JSONObject claims = new JSONObject().put("sub", uid).put("iat", now).put("exp", tokenExpiry);
                if (email != null) claims.put("email", email);
                // The token carries no signature and no iss or aud claims, so a server that
                // verifies Firebase ID tokens rejects it.
                token = FirebaseAuth.jwt(claims);
            }
            return new GetTokenResult(token);
        });
    }

    /**
     * Unlike Firebase Auth, no call here demands a recent sign-in: updateEmail, updatePassword and
     * delete succeed however long ago the user signed in.
     */
    public Task<Void> updateEmail(final String newEmail)
    {
        return auth.run(() -> {
            exists();
            auth.checkEmail(newEmail);
            FirebaseUser owner = auth.byEmail(newEmail);
            if (owner != null && owner != this) throw new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
            email = newEmail;
            emailVerified = false;
            Identity identity = provider(EmailAuthProvider.PROVIDER_ID);
            if (identity != null) identity.uid = identity.email = newEmail;
            return null;
        });
    }

    public Task<Void> updatePassword(final String newPassword)
    {
        return auth.run(() -> {
            exists();
            FirebaseAuth.checkPassword(newPassword);
            password = newPassword;
            if (email != null && provider(EmailAuthProvider.PROVIDER_ID) == null) providers.add(new Identity(EmailAuthProvider.PROVIDER_ID, email, email));
            return null;
        });
    }

    public Task<Void> updateProfile(final UserProfileChangeRequest request)
    {
        return auth.run(() -> {
            exists();
            if (request.displayNameSet) displayName = request.displayName;
            if (request.photoUriSet) photoUrl = request.photoUri;
            return null;
        });
    }

    public Task<Void> sendEmailVerification()
    {
        return auth.run(() -> {
            exists();
            if (email == null) throw new FirebaseAuthException("ERROR_MISSING_EMAIL", "The user has no email address.");
            auth.sendActionLink(email, "verifyEmail", null);
            return null;
        });
    }

    public Task<Void> delete()
    {
        return auth.run(() -> {
            exists();
            auth.accounts.remove(this);
            if (auth.getCurrentUser() == this) auth.signOut();
            return null;
        });
    }

    public Task<Void> reauthenticate(final AuthCredential credential)
    {
        return auth.run(() -> {
            exists();
            if (auth.accountFor(auth.verify(credential), false) != this) throw new FirebaseAuthException("ERROR_USER_MISMATCH", "The credential does not belong to this user.");
            return null;
        });
    }

    public Task<AuthResult> linkWithCredential(final AuthCredential credential)
    {
        return auth.run(() -> {
            exists();
            boolean password = EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD.equals(credential.signInMethod);
            if (password)
            {
                auth.checkEmail(credential.first);
                FirebaseAuth.checkPassword(credential.second);
            }
            // a new email and password make a new identity; other credentials prove one
            Identity identity = password ? new Identity(EmailAuthProvider.PROVIDER_ID, credential.first, credential.first) : auth.verify(credential);
            if (provider(identity.providerId) != null) throw new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "This user is already linked to " + identity.providerId + ".");
            FirebaseUser owner = auth.accountFor(identity, false);
            if (owner != null && owner != this) throw new FirebaseAuthException("ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account.");
            if (password) this.password = credential.second;
            auth.take(this, identity);
            anonymous = false;
            return new AuthResult();
        });
    }

    public Task<AuthResult> unlink(final String providerId)
    {
        return auth.run(() -> {
            exists();
            Identity identity = provider(providerId);
            if (identity == null) throw new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER", "User was not linked to an account with the given provider.");
            providers.remove(identity);
            if (EmailAuthProvider.PROVIDER_ID.equals(providerId)) password = null;
            if (PhoneAuthProvider.PROVIDER_ID.equals(providerId)) phoneNumber = null;
            return new AuthResult();
        });
    }

    Identity provider(String providerId)
    {
        for (Identity identity : providers) if (identity.providerId.equals(providerId)) return identity;
        return null;
    }

    private void exists() throws FirebaseAuthException
    {
        // This is a plain FirebaseAuthException, whereas Firebase Auth throws
        // FirebaseAuthInvalidUserException for a deleted user.
        if (!auth.accounts.contains(this)) throw new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    /** What one provider vouches for: its own id of the person, and what else it told. */
    static class Identity implements UserInfo
    {
        final String providerId;
        String uid;
        String email;
        String displayName;
        Uri photoUrl;
        String phoneNumber;
        boolean emailVerified;

        Identity(String providerId, String uid, String email)
        {
            this.providerId = providerId;
            this.uid = uid;
            this.email = email;
        }

        @Override public String getUid() { return uid; }
        @Override public String getProviderId() { return providerId; }
        @Override public String getDisplayName() { return displayName; }
        @Override public Uri getPhotoUrl() { return photoUrl; }
        @Override public String getEmail() { return email; }
        @Override public String getPhoneNumber() { return phoneNumber; }
        @Override public boolean isEmailVerified() { return emailVerified; }
    }
}
