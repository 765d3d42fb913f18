/* Stand-in for Firebase Auth's GithubAuthProvider: credentials made of the tokens that github.com gave the app. */
package com.google.firebase.auth;

public class GithubAuthProvider
{
    public static final String PROVIDER_ID = "github.com";

    public static AuthCredential getCredential(String token)
    {
        return new AuthCredential(PROVIDER_ID, PROVIDER_ID, token, null);
    }
}
