/*
 * Builds the JSON payload strings sent with sign-in error events, next to the two error event type
 * names; if building the JSON throws, the method falls back to an empty object "{}".
 */
package com.elsarix.extension.applesignin.events;

import org.json.JSONObject;

public class AppleSignInErrorEvent 
{
    public static final String ERROR                        = "applesignin:error";
    public static final String GET_CREDENTIAL_STATE_ERROR   = "applesignin:getcredential:error";



    /**
     * A null requestId or errorMessage is left out of the object, but errorCode is always written,
     * e.g. (null, "x", 3) gives {"errorMessage":"x","errorCode":3}.
     */
    public static String formatForErrorEvent( String requestId, String errorMessage, int errorCode )
    {
        try
        {
            JSONObject info = new JSONObject();
            if (requestId != null) {
                info.put("requestId", requestId);
            }
            if (errorMessage != null) {
                info.put("errorMessage", errorMessage);
            }
            info.put("errorCode", errorCode);
            return info.toString();
        }
        catch (Exception e) {}
        return "{}";
    }
}
