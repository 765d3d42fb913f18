package com.elsarix.extension.permissions.events;

import org.json.JSONObject;

public class PermissionsEvent
{
	public static final String OPEN_DOCUMENT = "permissions:open:document";


	/**
	 * Builds the payload of a document picker result, for example {"uri":"content://..."}; an
	 * empty uri means the picker was cancelled. A failure returns "{}".
	 */
	public static String formatForEvent( String uri )
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put( "uri", uri );
			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "{}";
	}
}
