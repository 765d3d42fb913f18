package com.auth0.android.myaccount;

/**
 * Stands in for the Auth0 Android library 3.x's phone authentication method types (3.x is not served
 * here): how a phone factor gets its code, as the My Account API names it.
 */
public enum PhoneAuthenticationMethodType {
    SMS("sms"),
    VOICE("voice");

    private final String value;

    PhoneAuthenticationMethodType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
