/*
 * Defines the event names for image capture and image save outcomes, plus helpers that build the
 * JSON payload sent with those events. formatForEvent wraps an optional file path and
 * formatForErrorEvent wraps an optional error message. If building the JSON throws, each helper
 * prints the stack trace and returns the literal "{}".
 */
package com.elsarix.extension.camera.events;

import org.json.JSONObject;

public class CameraCaptureEvent
{

    public static final String      COMPLETE                    = "image:capture:complete";
    public static final String      ERROR                       = "image:capture:error";
    public static final String      IMAGE_SAVE_COMPLETE         = "image:save:complete";
    public static final String      IMAGE_SAVE_ERROR            = "image:save:error";





    /**
     * Overload for events that have no path; it returns "{}".
     */
    public static String formatForEvent( )
    {
        return formatForEvent(null);
    }


    public static String formatForEvent( String path )
    {
        String json = "{}";
        try
        {
            JSONObject result = new JSONObject();
            // A null or empty path leaves the key out entirely, so the payload is just {}.
            if (path != null && path.length() > 0)
                result.put("path", path);
            json = result.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return json;
    }


    public static String formatForErrorEvent( String error )
    {
        String json = "{}";
        try
        {
            JSONObject result = new JSONObject();
            // A null or empty message is left out in the same way, giving {}.
            if (error != null && error.length() > 0)
                result.put("error", error);
            json = result.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return json;
    }

}
