/*
 * Builds the JSON data string of an authorisation:changed event from a status and an authorisation
 * type.
 */
package com.elsarix.core.auth.events;

import org.json.JSONObject;

public class AuthorisationEvent
{
	public static final String CHANGED          = "authorisation:changed";


	public static String formatForEvent( String status, String type )
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put( "status", status );
			json.put( "authType", type );
			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when building the JSON throws, so the event then carries an empty object.
		return "{}";
	}
}
