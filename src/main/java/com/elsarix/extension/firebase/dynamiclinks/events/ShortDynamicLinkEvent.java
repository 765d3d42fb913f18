package com.elsarix.extension.firebase.dynamiclinks.events;

import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.json.JSONObject;

/**
 * Builds the payload of the "shortdynamiclink:created" event.
 */
public class ShortDynamicLinkEvent
{
    /**
     * {"shortLink": ..., "previewLink": ...}. If building the JSON throws, "{}" is returned.
     */
    public static String formatForEvent( ShortDynamicLink link )
    {
        try
        {
            JSONObject info = new JSONObject();
            info.put( "shortLink", link.getShortLink().toString() );
            info.put( "previewLink", link.getPreviewLink().toString() );
            return info.toString();
        }
        catch (Exception e) {}
        return "{}";
    }
}
