package com.auth0.android.result;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the Auth0 Android library 3.x's passkey enrollment challenge (3.x is not served here):
 * the passkey's authentication method id, the auth session that its verification takes, and the
 * WebAuthn options (challenge, relying party, user, algorithms) with which the device creates the key.
 */
public class PasskeyChallenge {
    @SerializedName("authentication_method_id")
    public String authenticationMethodId;
    @SerializedName("auth_session")
    public String authSession;
    @SerializedName("authn_params_public_key")
    public JsonObject authParamsPublicKey;
}
