package com.auth0.android.result;

import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the Auth0 Android library 3.x's My Account profile (3.x is not served here; 2.10.2
 * lacks the My Account API): the user's profile as the My Account API answers it.
 */
public class MyAccountProfile {
    @SerializedName("email")
    public String email;
    @SerializedName("given_name")
    public String givenName;
    @SerializedName("family_name")
    public String familyName;
    @SerializedName("name")
    public String name;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("picture")
    public String picture;
}
