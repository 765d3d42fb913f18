package com.auth0.android.myaccount;

/**
 * Stands in for the Auth0 Android library 3.x's My Account authentication method types (3.x is not
 * served here): each type as the My Account API names it.
 */
public enum AuthenticationMethodType {
    PASSWORD("password"),
    PASSKEY("passkey"),
    EMAIL("email"),
    PHONE("phone"),
    TOTP("totp");

    private final String type;

    AuthenticationMethodType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
