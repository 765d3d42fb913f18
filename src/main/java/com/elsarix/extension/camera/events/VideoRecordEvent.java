/*
 * Defines event names for video recording start and completion, for recording errors and for
 * saving to the camera roll, and builds the JSON payload for error events.
 */
package com.elsarix.extension.camera.events;

import org.json.JSONObject;

public class VideoRecordEvent
{

    public static final String      ERROR                       = "video:error";

    public static final String      SAVETOCAMERAROLL            = "video:savetocameraroll";
    public static final String      SAVETOCAMERAROLL_ERROR      = "video:savetocameraroll:error";

    public static final String      RECORDING_STARTED           = "video:record:started";
    public static final String      RECORDING_COMPLETE          = "video:record:complete";



    /**
     * Takes the code before the message, the reverse order of CameraEvent.formatErrorForEvent. If
     * building the JSON throws, this returns an empty string rather than "{}".
     */
    public static String formatErrorForEvent( int errorCode, String error )
    {
        String result = "";
        try
        {
            JSONObject json = new JSONObject();
            json.put("errorCode", errorCode);
            json.put("error", error);
            result = json.toString();
        }
        catch (Exception e)
        {
        }
        return result;
    }


}
