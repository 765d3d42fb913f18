/*
 * Holds the accuracy-change event id and builds its JSON payload; if the put throws, the payload
 * is the empty object "{}".
 */
package com.elsarix.extension.devicemotion.events;

import org.json.JSONObject;

public class AccuracyEvent
{
	public static final String CHANGED = "accuracy:changed";



	public static String formatAccuracyForEvent( int value )
	{
		JSONObject o = new JSONObject();
		try
		{
			o.put("accuracy", value);
		}
		catch (Exception e)
		{
			return "{}";
		}
		return o.toString();
	}

}
