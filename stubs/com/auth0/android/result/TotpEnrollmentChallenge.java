package com.auth0.android.result;

import com.google.gson.annotations.SerializedName;

/**
 * Stands in for the Auth0 Android library 3.x's TOTP enrollment challenge (3.x is not served here):
 * the new authenticator's id, the auth session that its verification takes, and the secret for the
 * user's authenticator app (as a barcode URI and as text).
 */
public class TotpEnrollmentChallenge {
    @SerializedName("id")
    public String id;
    @SerializedName("auth_session")
    public String authSession;
    @SerializedName("barcode_uri")
    public String barcodeUri;
    @SerializedName("manual_input_code")
    public String manualInputCode;
}
