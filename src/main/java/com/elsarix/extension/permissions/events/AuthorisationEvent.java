/*
 * Holds the two status-event codes for permission authorisation changes and builds the JSON
 * payload string that describes one change.
 */
package com.elsarix.extension.permissions.events;

import org.json.JSONObject;

public class AuthorisationEvent
{
	public static final String CHANGED				= "authorisation:changed";
	public static final String PERMISSION_CHANGED	= "authorisation:permission:changed";


	/**
	 * Builds the event payload, for example
	 * {"status":"denied","authType":"com.elsarix.Permissions","permission":"android.permission.CAMERA"}.
	 * A failure returns "{}".
	 */
	public static String formatForEvent( String status, String type, String permission )
	{
		try
		{
			JSONObject json = new JSONObject();
			// A null status, type or permission is left out of the string, because org.json's put
			// removes a key whose value is null.
			json.put( "status", status );
			json.put( "authType", type );
			json.put( "permission", permission );
			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "{}";
	}
}
