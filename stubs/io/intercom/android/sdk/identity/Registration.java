/*
 * Keeps a user id, an email and user attributes set through chained calls, with the id and email
 * starting empty and each setter storing its argument unchecked.
 */
package io.intercom.android.sdk.identity;

import io.intercom.android.sdk.UserAttributes;

/** Stand-in for the Intercom SDK's registration of an identified user: a user id, an email, or both. */
public final class Registration {
    private String userId = "";
    private String email = "";
    private UserAttributes attributes;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }

    public Registration withUserAttributes(UserAttributes attributes) {
        this.attributes = attributes;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public UserAttributes getAttributes() {
        return attributes;
    }
}
