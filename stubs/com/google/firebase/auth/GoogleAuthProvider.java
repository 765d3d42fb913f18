/* Stand-in for Firebase Auth's GoogleAuthProvider: credentials made of the tokens that google.com gave the app. */
package com.google.firebase.auth;

public class GoogleAuthProvider
{
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken)
    {
        return new AuthCredential(PROVIDER_ID, PROVIDER_ID, idToken, accessToken);
    }
}
