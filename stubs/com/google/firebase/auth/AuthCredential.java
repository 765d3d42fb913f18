/*
 * Stand-in for Firebase Auth's AuthCredential: what a provider gave to prove an identity. It keeps the
 * provider, the sign-in method and the two values that the provider's getCredential took.
 */
package com.google.firebase.auth;

public class AuthCredential
{
    final String provider;
    final String signInMethod;
    final String first;
    final String second;

    AuthCredential(String provider, String signInMethod, String first, String second)
    {
        this.provider = provider;
        this.signInMethod = signInMethod;
        this.first = first;
        this.second = second;
    }

    public String getProvider()
    {
        return provider;
    }

    public String getSignInMethod()
    {
        return signInMethod;
    }
}
