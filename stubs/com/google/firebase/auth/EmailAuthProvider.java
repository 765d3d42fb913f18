/* Stand-in for Firebase Auth's EmailAuthProvider: credentials of an email with a password or a sign-in link. */
package com.google.firebase.auth;

public class EmailAuthProvider
{
    public static final String PROVIDER_ID = "password";
    public static final String EMAIL_PASSWORD_SIGN_IN_METHOD = "password";
    public static final String EMAIL_LINK_SIGN_IN_METHOD = "emailLink";

    public static AuthCredential getCredential(String email, String password)
    {
        return new AuthCredential(PROVIDER_ID, EMAIL_PASSWORD_SIGN_IN_METHOD, email, password);
    }

    public static AuthCredential getCredentialWithLink(String email, String emailLink)
    {
        return new AuthCredential(PROVIDER_ID, EMAIL_LINK_SIGN_IN_METHOD, email, emailLink);
    }
}
