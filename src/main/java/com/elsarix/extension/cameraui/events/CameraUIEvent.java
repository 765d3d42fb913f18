/*
 * Builds the JSON strings carried as event payloads: a result object holding path, mediaType and
 * orientation, or an error object holding error and errorCode, with the event type names kept as
 * constants.
 */
package com.elsarix.extension.cameraui.events;

import org.json.JSONObject;

public class CameraUIEvent 
{

	public final static String COMPLETE			= "complete";
	public final static String CANCEL			= "cancel";
	public final static String ERROR			= "error";

	public static String formatForEvent(String path, String mediaType, int orientation)
	{
		String message = null;
		try
		{
			JSONObject info = new JSONObject();
			info.put("path", path );
			info.put("mediaType", mediaType );
			info.put("orientation", orientation );
			message = info.toString();
		}
		catch ( Exception e ) 
		{
			// If building the object fails, the caller still gets a parseable empty object instead
			// of null.
			message = "{}";
		}
		return message;
	}
	



	public static String formatForErrorEvent( String errorCode, int error ) 
	{
		String message = null;
		try
		{
			JSONObject info = new JSONObject();
			info.put( "error", errorCode );
			info.put( "errorCode", error );
			message = info.toString();
		}
		catch ( Exception e ) 
		{
			message = "{}";
		}
		return message;
	}
}
