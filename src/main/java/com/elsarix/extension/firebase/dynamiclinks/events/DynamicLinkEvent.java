package com.elsarix.extension.firebase.dynamiclinks.events;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import org.json.JSONObject;

/**
 * Builds the payload of the "dynamiclink:received" event.
 */
public class DynamicLinkEvent
{
    /**
     * {"link": deep link, "invitationId": invitationId}. If building the JSON throws, "{}" is
     * returned.
     */
    public static String formatForEvent( PendingDynamicLinkData data, String invitationId )
    {
        try
        {
            JSONObject info = new JSONObject();
            info.put( "link", data.getLink().toString() );
            info.put( "invitationId", invitationId );
            return info.toString();
        }
        catch (Exception e) {}
        return "{}";
    }
}
