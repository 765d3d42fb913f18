/* Stand-in for Firebase Auth's TwitterAuthProvider: credentials made of the tokens that twitter.com gave the app. */
package com.google.firebase.auth;

public class TwitterAuthProvider
{
    public static final String PROVIDER_ID = "twitter.com";

    public static AuthCredential getCredential(String token, String secret)
    {
        return new AuthCredential(PROVIDER_ID, PROVIDER_ID, token, secret);
    }
}
