package com.auth0.android.result;

import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the Auth0 Android library 3.x's My Account authentication method (3.x is not served
 * here): one way the user signs in, as the My Account API lists it.
 */
public class AuthenticationMethod {
    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("name")
    public String name;
    @SerializedName("preferred_authentication_method")
    public String preferredAuthenticationMethod;
}
