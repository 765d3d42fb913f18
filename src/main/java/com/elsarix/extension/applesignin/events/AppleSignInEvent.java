/*
 * Builds JSON payload strings for successful sign-in and credential-state events, next to the
 * event type names they go with; each formatter returns "{}" if building the object throws.
 */
package com.elsarix.extension.applesignin.events;

import com.elsarix.extension.applesignin.controller.AppleIDCredential;

import org.json.JSONObject;

public class AppleSignInEvent 
{
    public static final String SUCCESS                      = "applesignin:success";
    public static final String REVOKED                      = "applesignin:revoked";
    public static final String GET_CREDENTIAL_STATE_SUCCESS  = "applesignin:getcredential:success";



    /**
     * requestId is always written as an empty string, and the credential is nested through its own
     * toJSONObject; a null credential throws inside the try, so the caller gets "{}".
     */
    public static String formatForEvent( AppleIDCredential credential, String rawNonce )
    {
        try
        {
            JSONObject info = new JSONObject();
            info.put("requestId", "");
            info.put("appleIdCredential", credential.toJSONObject());
            info.put("rawNonce", rawNonce);
            return info.toString();
        }
        catch (Exception e) {}
        return "{}";
    }


    /**
     * Wraps the given state string as the single "state" key.
     */
    public static String formatForCredentialEvent( String state )
    {
        try
        {
            JSONObject info = new JSONObject();
            info.put("state", state);
            return info.toString();
        }
        catch (Exception e) {}
        return "{}";
    }
}
