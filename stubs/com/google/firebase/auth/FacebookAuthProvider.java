/* Stand-in for Firebase Auth's FacebookAuthProvider: credentials made of the tokens that facebook.com gave the app. */
package com.google.firebase.auth;

public class FacebookAuthProvider
{
    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken)
    {
        return new AuthCredential(PROVIDER_ID, PROVIDER_ID, accessToken, null);
    }
}
