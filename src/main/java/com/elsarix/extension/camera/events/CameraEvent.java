/*
 * Defines camera lifecycle event names (ready, device error, focus start and complete, video
 * frame) and builds their JSON payloads. Any exception while building the JSON is silently
 * swallowed, and the caller then gets "{}".
 */
package com.elsarix.extension.camera.events;

import org.json.JSONObject;

public class CameraEvent
{
    public static final String      READY                           = "camera:ready";
    
    public static final String      DEVICE_ERROR                    = "camera:device:error";

    public static final String      FOCUS_START                     = "camera:focus:start";
    public static final String      FOCUS_COMPLETE                  = "camera:focus:complete";

    public static final String      VIDEO_FRAME                     = "camera:video:frame";



    /**
     * Payload carries the frame size and frame number; for example, (640, 480, 12) yields width
     * 640, height 480 and frame 12, with key order not guaranteed.
     */
    public static String formatVideoFrameEvent( int w, int h, int frame )
    {
        String result = "{}";
        try
        {
            JSONObject o = new JSONObject();
            o.put("width", w);
            o.put("height", h);
            o.put("frame", frame);
            result = o.toString();
        }
        catch (Exception e)
        {
        }
        return result;
    }





    /**
     * Uses -1 as the error code when the caller supplies none.
     */
    public static String formatErrorForEvent( String error )
    {
        return formatErrorForEvent( error, -1 );
    }


    public static String formatErrorForEvent( String error, int errorCode )
    {
        String result = "{}";
        try
        {
            JSONObject o = new JSONObject();
            // Unlike CameraCaptureEvent, an empty message is still stored here; a null one is
            // dropped by JSONObject.put, leaving only errorCode.
            o.put("error", error);
            o.put("errorCode", errorCode);
            result = o.toString();
        }
        catch (Exception e)
        {
        }
        return result;
    }




}
